/*
 * Captures and recalls a whole scene. capture records the mixer's model, program and globals, plus
 * each listed channel's covered parameters. load checks a record's model, and recall applies it
 * through a SceneScope that maps scene channels onto mixer channels. load, capture and serialize
 * share the data field, so recall needs a load or capture first. Recall applies what fits, sets
 * the program and tells the listener before it throws for anything that did not fit.
 */
package blob.scene;

import blob.data.SerializedData;
import blob.device.DeviceException;
import blob.events.ProgramChangeListener;
import blob.format.RecallException;
import blob.mixer.Mixer;
import blob.preset.MsPreset;
import blob.preset.SceneScope;
import blob.preset.Scope;
import blob.scenescope.GlobalScopes;
import blob.strip.ChannelStrip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mixer's global parameters and channels within a scene scope, and its program number
 */
public final class MsScene {

	private final Mixer mixer;

	private SerializedData data;

	public MsScene(Mixer mixer) {
		this.mixer = mixer;
	}

	public final void load(SerializedData data) throws DeviceException {
		this.data = data;
		mixer.checkModel(data);
	}

	/**
	 * Applies what fits and sets the program, then throws if anything did not fit
	 */
	public final void recall(SceneScope scope, ProgramChangeListener listener) throws RecallException {
		List<String> errors = new ArrayList<>();
		List<String> warnings = new ArrayList<>();
		Scope.recall(GlobalScopes.all(), scope.globalScope, data.globals, mixer.globals, warnings);
		for (SceneScope.Channel channel : scope.channels) {
			ChannelStrip strip = mixer.config.channelMap.get(channel.dest);
			// A bad src is checked before a missing dest, so an entry wrong on both sides reports
			// only the scene side; for example src 20 of a 16-channel scene with dest 3 gives
			// Scene has no channel 20.
			if (channel.src < 0 || channel.src >= data.channels.size()) {
				errors.add("Scene has no channel " + channel.src);
			} else if (strip == null) {
				errors.add("Mixer has no channel " + channel.dest);
			} else {
				Scope.recall(MsPreset.scopes(), channel.scope, data.channels.get(channel.src), strip.values, warnings);
			}
		}
		// The program is set and the listener told even when errors follow, so a partly failed
		// recall still changes the program.
		mixer.program = data.program;
		listener.onProgramChange(data.program);
		if (!errors.isEmpty() || !warnings.isEmpty()) {
			throw new RecallException(errors, warnings);
		}
	}

	public final void capture(SceneScope scope) {
		data = new SerializedData();
		data.model = mixer.config.model;
		data.program = mixer.program;
		Scope.capture(GlobalScopes.all(), scope.globalScope, mixer.globals, data.globals);
		for (SceneScope.Channel channel : scope.channels) {
			Map<String, Double> values = new LinkedHashMap<>();
			Scope.capture(MsPreset.scopes(), channel.scope, mixer.config.channelMap.get(channel.src).values, values);
			// Channels are stored in the order of scope.channels, so a later recall's src indexes
			// this list rather than the mixer's strips; the identity mapping from
			// SceneScope.forMixer makes the two agree.
			data.channels.add(values);
		}
	}

	public final SerializedData serialize() {
		return data;
	}
}
