package blob.msscene;

import blob.channel.ChannelRef;

/**
 * The channel and channel scope bits to read as MS Preset
 */
public final class PresetRequest {

	public ChannelRef src;

	public int scope;
}
