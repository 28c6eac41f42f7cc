package blob.keys;

import blob.licensing.KeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Reads the key from the X.509 certificate bundled as the resource license.crt. The certificate shipped
 * here is a placeholder whose private key was deleted once it was made, so no license verifies.
 */
public final class BundledKeyProvider implements KeyProvider {

	@Override
	public final PublicKey publicKey() throws CertificateException {
		try (InputStream in = BundledKeyProvider.class.getResourceAsStream("/license.crt")) {
			return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		} catch (IOException e) {
			throw new CertificateException(e);
		}
	}
}
