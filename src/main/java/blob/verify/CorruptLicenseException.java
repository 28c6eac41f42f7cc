package blob.verify;

/**
 * A license text that cannot be read
 */
public final class CorruptLicenseException extends Exception {

	public CorruptLicenseException(String message) {
		super(message);
	}
}
