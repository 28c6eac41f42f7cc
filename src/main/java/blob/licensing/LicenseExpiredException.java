package blob.licensing;

import blob.license.License;

/**
 * A license whose expiry time has passed
 */
public final class LicenseExpiredException extends Exception {

	public LicenseExpiredException(License license) {
		super("License " + license.id + " has expired");
	}
}
