/*
 * Parses a license text into a License or an AppLicense by loading it as Properties. Everything
 * before the last signature= is kept as the signed text, and the signature is decoded from Base64;
 * the signature, expiry and hardware id are not checked here.
 */
package blob.licenseformat;

import blob.license.AppLicense;
import blob.license.License;

import java.io.IOException;
import java.io.StringReader;
import java.util.Base64;
import java.util.Properties;

/**
 * Reads a license text, lines of key=value ending with the signature line, without verifying it
 */
public final class LicenseParser {

	public static License parse(String text) throws IOException {
		int signatureAt = text.lastIndexOf("signature=");
		Properties fields = new Properties();
		fields.load(new StringReader(text));
		if (signatureAt < 0 || fields.getProperty("id") == null || fields.getProperty("feature") == null) {
			throw new IOException("Not a license");
		}
		// A text naming an appType becomes an AppLicense, and one without it stays a plain
		// License.
		License license = fields.getProperty("appType") == null ? new License() : new AppLicense();
		license.id = fields.getProperty("id");
		license.feature = fields.getProperty("feature");
		license.appType = fields.getProperty("appType");
		license.hardwareId = fields.getProperty("hardwareId");
		// The cut falls at the last signature=, so the signed text holds every field line above
		// the signature line.
		license.signedText = text.substring(0, signatureAt);
		try {
			// A missing expiresAt gives 0, which never expires; a non-numeric expiry or bad Base64
			// throws IllegalArgumentException, which is rewrapped as IOException.
			license.expiresAt = Long.parseLong(fields.getProperty("expiresAt", "0"));
			license.signature = Base64.getDecoder().decode(fields.getProperty("signature", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException("Corrupt license", e);
		}
		return license;
	}
}
