package blob.hwid;

/**
 * The machine's id cannot be read
 */
public final class HardwareIdException extends Exception {

	public HardwareIdException(String message) {
		super(message);
	}
}
