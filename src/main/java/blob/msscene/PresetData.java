package blob.msscene;

import blob.channel.ChannelRef;
import blob.data.SerializedData;

/**
 * MS Preset data of one channel within the channel scope bits
 */
public final class PresetData {

	public SerializedData data;

	public int scope;

	public ChannelRef channel;
}
