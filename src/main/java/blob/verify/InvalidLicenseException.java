package blob.verify;

import blob.license.License;

/**
 * A license that was read but does not hold on this machine
 */
public abstract class InvalidLicenseException extends Exception {

	public final License license;

	protected InvalidLicenseException(String message, License license) {
		super(message);
		this.license = license;
	}
}
