package blob.licensing;

import blob.license.License;

import java.io.File;

/**
 * The outcome of an activation: the license, whether it verified, and the file it was stored in
 */
public final class ActivationResult {

	public final License license;

	public final boolean valid;

	public final File file;

	public ActivationResult(License license, boolean valid, File file) {
		this.license = license;
		this.valid = valid;
		this.file = file;
	}
}
