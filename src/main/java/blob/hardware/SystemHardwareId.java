/*
 * Reads this machine's id from /etc/machine-id, trimming the trailing newline, and turns a failed
 * read into a HardwareIdException that carries the IOException's text.
 */
package blob.hardware;

import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * This machine's id, read from /etc/machine-id
 */
public final class SystemHardwareId implements HardwareId {

	@Override
	public final String id() throws HardwareIdException {
		try {
			return Files.readString(Path.of("/etc/machine-id")).trim();
		} catch (IOException e) {
			throw new HardwareIdException(e.toString());
		}
	}
}
