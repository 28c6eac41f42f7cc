package blob.channel;

import blob.strip.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a channel index to the mixer's strip, or to null where the mixer has no such channel
 */
public final class ChannelMap {

	public final List<ChannelStrip> strips = new ArrayList<>();

	public final ChannelStrip get(int index) {
		return index >= 0 && index < strips.size() ? strips.get(index) : null;
	}
}
