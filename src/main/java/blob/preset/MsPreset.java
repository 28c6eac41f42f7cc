/*
 * Moves one channel strip's parameters to and from SerializedData within channel scope bits.
 * capture copies a strip's covered parameters into a fresh one-channel record of the mixer's
 * model. load checks a record's model, and recall applies the record's first channel to a strip.
 * All three share the data field, so recall needs a load or capture first.
 */
package blob.preset;

import blob.data.DataException;
import blob.data.SerializedData;
import blob.device.DeviceException;
import blob.format.RecallException;
import blob.mixer.Mixer;
import blob.strip.ChannelStrip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One channel's parameters within a scope
 */
public final class MsPreset {

	/**
	 * The bits are powers of two so a scope value can combine them; for example 2|8 = 10 covers
	 * the EQ and Fader parameters, and all five give 31.
	 */
	private static final List<Scope> SCOPES = List.of(
			new Scope(1, "Input", false, "gain", "phantom"),
			new Scope(2, "EQ", false, "eq.low", "eq.mid", "eq.high"),
			new Scope(4, "Dynamics", false, "comp.threshold", "comp.ratio"),
			new Scope(8, "Fader", false, "fader", "pan", "mute"),
			new Scope(16, "Link", true, "link"));

	private final Mixer mixer;

	private SerializedData data;

	public MsPreset(Mixer mixer) {
		this.mixer = mixer;
	}

	/**
	 * @return The channel scopes
	 */
	public static List<Scope> scopes() {
		return SCOPES;
	}

	public final void load(SerializedData data) throws DeviceException {
		// The data is kept even when checkModel then throws for a different model.
		this.data = data;
		mixer.checkModel(data);
	}

	public final void recall(ChannelStrip strip, int scope) throws DataException, RecallException {
		if (data.channels.isEmpty()) {
			throw new DataException("The preset holds no channel");
		}
		List<String> warnings = new ArrayList<>();
		// Only the first channel of the data is applied; parameters the strip lacks become
		// warnings and are skipped.
		Scope.recall(SCOPES, scope, data.channels.get(0), strip.values, warnings);
		if (!warnings.isEmpty()) {
			// The covered values are already on the strip when this throws, and its error list is
			// always empty.
			throw new RecallException(new ArrayList<>(), warnings);
		}
	}

	public final void capture(ChannelStrip strip, int scope) {
		data = new SerializedData();
		data.model = mixer.config.model;
		Map<String, Double> values = new LinkedHashMap<>();
		Scope.capture(SCOPES, scope, strip.values, values);
		data.channels.add(values);
	}

	public final SerializedData serialize() {
		return data;
	}
}
