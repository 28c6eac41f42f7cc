package blob.licenseio;

import blob.hwid.HardwareId;

/**
 * Reads license files for one machine
 */
public final class LicenseReader {

	public final HardwareId hardwareId;

	public LicenseReader(HardwareId hardwareId) {
		this.hardwareId = hardwareId;
	}
}
