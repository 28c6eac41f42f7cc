package blob.status;

import blob.log.Log;

/**
 * Keeps the client's current status and logs each update
 */
public final class StatusTracker {

	public volatile Status current;

	public final void update(Status status, Object source) {
		current = status;
		Log.info(source.getClass().getSimpleName(), "Status " + status.state + " " + status.activity + " " + status.values);
	}
}
