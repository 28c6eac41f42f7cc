package blob.verify;

import blob.license.License;

/**
 * A license whose signature does not verify
 */
public final class LicenseRejectedException extends InvalidLicenseException {

	public LicenseRejectedException(License license) {
		super("License signature does not verify", license);
	}
}
