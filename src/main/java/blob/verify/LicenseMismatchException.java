package blob.verify;

import blob.license.License;

/**
 * A license issued for another machine
 */
public final class LicenseMismatchException extends InvalidLicenseException {

	public LicenseMismatchException(License license) {
		super("License is for another machine", license);
	}
}
