/*
 * Reads and writes whole text files through java.nio Files, whose readString and writeString use
 * UTF-8; write replaces any existing content.
 */
package blob.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes UTF-8 text files
 */
public final class FileUtil {

	public static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	public static void write(File file, String text) throws IOException {
		Files.writeString(file.toPath(), text);
	}
}
