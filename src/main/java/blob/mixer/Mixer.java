package blob.mixer;

import blob.channel.ChannelMap;
import blob.data.SerializedData;
import blob.device.DeviceException;
import blob.preset.MsPreset;
import blob.preset.Scope;
import blob.scenescope.GlobalScopes;
import blob.strip.ChannelStrip;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's model of the console, held in memory from defaults: its model name, channel strips,
 * global parameters and current program number
 */
public final class Mixer {

	/**
	 * The console's model name and its channel strips
	 */
	public static final class Config {

		public final String model;

		public final ChannelMap channelMap = new ChannelMap();

		Config(String model) {
			this.model = model;
		}
	}

	public final Config config;

	public final Map<String, Double> globals = new LinkedHashMap<>();

	public volatile int program;

	public Mixer(String model, int channels) {
		config = new Config(model);
		defaults(GlobalScopes.all(), globals);
		for (int i = 0; i < channels; i++) {
			ChannelStrip strip = new ChannelStrip();
			defaults(MsPreset.scopes(), strip.values);
			config.channelMap.strips.add(strip);
		}
	}

	private static void defaults(List<Scope> scopes, Map<String, Double> values) {
		for (Scope scope : scopes) {
			for (String parameter : scope.parameters) {
				values.put(parameter, 0.0);
			}
		}
	}

	public final void checkModel(SerializedData data) throws DeviceException {
		if (!config.model.equals(data.model)) {
			throw new DeviceException("Data taken from " + data.model + ", not " + config.model);
		}
	}
}
