package blob.msscene;

/**
 * Scene channel src recalled onto mixer channel dest, within the channel scope bits
 */
public final class ChannelScope {

	public int src;

	public int dest;

	public int scope;
}
