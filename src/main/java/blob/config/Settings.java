/*
 * Builds the settings from the defaults in code, then takes only the port from settings.properties
 * in the data folder when that file exists; the model and channel count always keep their
 * defaults.
 */
package blob.config;

import blob.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * The program's settings: defaults in code, and the port from settings.properties in the data folder
 */
public final class Settings {

	public String dataDir;

	public int port = 8080;

	public String mixerModel = "demo16";

	public int mixerChannels = 16;

	public static Settings load(String dataDir) throws IOException {
		Settings settings = new Settings();
		settings.dataDir = dataDir;
		Properties properties = new Properties();
		File file = new File(dataDir, "settings.properties");
		if (file.isFile()) {
			properties.load(new StringReader(FileUtil.read(file)));
		}
		// The current default is the fallback, so a missing file or key leaves 8080, while a port
		// that is not a number throws NumberFormatException.
		settings.port = Integer.parseInt(properties.getProperty("port", "" + settings.port));
		return settings;
	}
}
