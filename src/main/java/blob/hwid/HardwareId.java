package blob.hwid;

/**
 * Identifies the machine a license is issued for
 */
public interface HardwareId {

	String id() throws HardwareIdException;
}
