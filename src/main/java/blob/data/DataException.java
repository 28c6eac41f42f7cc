package blob.data;

/**
 * Data that cannot be read
 */
public final class DataException extends Exception {

	public DataException(String message) {
		super(message);
	}
}
