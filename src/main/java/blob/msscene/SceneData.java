package blob.msscene;

import blob.data.SerializedData;

import java.util.ArrayList;
import java.util.List;

/**
 * MS Scene data with the global scope bits and channel entries to recall it within
 */
public final class SceneData {

	public SerializedData data;

	public int globalScope;

	public List<ChannelScope> channelScopes = new ArrayList<>();
}
