package blob.preset;

import blob.mixer.Mixer;
import blob.scenescope.GlobalScopes;

import java.util.ArrayList;
import java.util.List;

/**
 * The global scopes and the channels, each with its channel scopes, that a scene covers
 */
public final class SceneScope {

	/**
	 * Scene channel src recalled onto mixer channel dest, within the scope bits
	 */
	public static final class Channel {

		public final int src;

		public final int dest;

		public int scope;

		public Channel(int src, int dest) {
			this.src = src;
			this.dest = dest;
		}
	}

	public int globalScope;

	public final List<Channel> channels = new ArrayList<>();

	/**
	 * @return Every global scope, and every strip of the mixer onto itself with every channel scope
	 */
	public static SceneScope forMixer(Mixer mixer) {
		SceneScope scope = new SceneScope();
		scope.globalScope = Scope.all(GlobalScopes.all());
		for (int i = 0; i < mixer.config.channelMap.strips.size(); i++) {
			Channel channel = new Channel(i, i);
			channel.scope = Scope.all(MsPreset.scopes());
			scope.channels.add(channel);
		}
		return scope;
	}
}
