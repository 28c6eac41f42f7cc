package blob.strip;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One channel's parameter values
 */
public final class ChannelStrip {

	public final Map<String, Double> values = new LinkedHashMap<>();
}
