package blob.status;

/**
 * State of the connection to the mixer
 */
public enum ConnectionState {
	CONNECTED
}
