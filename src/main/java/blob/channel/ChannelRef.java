package blob.channel;

import blob.mixer.Mixer;
import blob.strip.ChannelStrip;

/**
 * A channel as a client names it, by its index from 0
 */
public final class ChannelRef {

	public int index;

	public final ChannelStrip resolve(ChannelMap channelMap, Mixer mixer) {
		ChannelStrip strip = channelMap.get(index);
		if (strip == null) {
			throw new IllegalArgumentException("Unknown channel " + index);
		}
		return strip;
	}
}
