/*
 * Turns a license text into a License only when it parses, names this machine's hardware id and
 * carries a SHA256withECDSA signature over its signed text that the given public key accepts. Each
 * failed check throws its own exception, and the two raised after parsing carry the parsed
 * license.
 */
package blob.verify;

import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;
import blob.license.License;
import blob.licenseformat.LicenseParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Parses a license, checks that it is for this machine, then checks its signature
 */
public final class LicenseVerifier {

	private final PublicKey key;

	private final HardwareId hardwareId;

	public LicenseVerifier(PublicKey key, HardwareId hardwareId) {
		this.key = key;
		this.hardwareId = hardwareId;
	}

	public final License verify(String text)
			throws CorruptLicenseException, LicenseMismatchException, LicenseRejectedException, HardwareIdException {
		License license;
		try {
			license = LicenseParser.parse(text);
		} catch (IOException e) {
			throw new CorruptLicenseException(e.getMessage());
		}
		// The machine is checked before the signature, so a license for another machine is
		// reported as a mismatch even when its signature is also bad.
		if (!hardwareId.id().equals(license.hardwareId)) {
			throw new LicenseMismatchException(license);
		}
		// Any GeneralSecurityException, such as an unusable key or malformed signature bytes,
		// falls through to the same rejection as a signature that verifies false.
		try {
			Signature signature = Signature.getInstance("SHA256withECDSA");
			signature.initVerify(key);
			signature.update(license.signedText.getBytes(StandardCharsets.UTF_8));
			if (signature.verify(license.signature)) {
				return license;
			}
		} catch (GeneralSecurityException ignored) {
		}
		throw new LicenseRejectedException(license);
	}
}
