package blob.status;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A connection status with its activity and extra values such as "prg"
 */
public final class Status {

	public final ConnectionState state;

	public final Activity activity;

	public final Map<String, Object> values = new LinkedHashMap<>();

	public Status(ConnectionState state, Activity activity) {
		this.state = state;
		this.activity = activity;
	}

	public final Status with(String key, Object value) {
		values.put(key, value);
		return this;
	}
}
