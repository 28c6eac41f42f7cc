package blob.licenseio;

import blob.hwid.HardwareId;

/**
 * Writes license files for one machine
 */
public final class LicenseWriter {

	public final HardwareId hardwareId;

	public LicenseWriter(HardwareId hardwareId) {
		this.hardwareId = hardwareId;
	}
}
