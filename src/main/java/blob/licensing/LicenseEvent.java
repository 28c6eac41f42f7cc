package blob.licensing;

/**
 * A license event: code 1 when the licenses were loaded, or the failure that stopped the load
 */
public final class LicenseEvent {

	public final int code;

	public final Exception error;

	public LicenseEvent(int code) {
		this.code = code;
		this.error = null;
	}

	public LicenseEvent(Exception error) {
		this.code = 0;
		this.error = error;
	}
}
