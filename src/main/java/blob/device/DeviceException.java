package blob.device;

/**
 * Data that was taken from another mixer model
 */
public final class DeviceException extends Exception {

	public DeviceException(String message) {
		super(message);
	}
}
