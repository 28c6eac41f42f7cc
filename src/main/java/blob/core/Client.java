package blob.core;

import blob.mixer.Mixer;
import blob.status.StatusTracker;

/**
 * The program's connection to the mixer: the mixer model and the connection's status
 */
public final class Client {

	public final Mixer mixer;

	public final StatusTracker statusTracker = new StatusTracker();

	public Client(Mixer mixer) {
		this.mixer = mixer;
	}
}
