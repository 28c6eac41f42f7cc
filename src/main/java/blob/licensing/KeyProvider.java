package blob.licensing;

import java.security.PublicKey;
import java.security.cert.CertificateException;

/**
 * Where the key that verifies licenses comes from
 */
public interface KeyProvider {

	PublicKey publicKey() throws CertificateException;
}
