package blob.controller;

import blob.core.Client;
import blob.mixer.Mixer;
import blob.status.ConnectionState;

/**
 * Base of the remote controllers: the client they serve and its mixer, handed in by the start
 */
public abstract class Controller {

	public Client client;

	public Mixer mixer;

	protected final void checkConnected() {
		if (client.statusTracker.current.state != ConnectionState.CONNECTED) {
			throw new IllegalStateException("Not connected to the mixer");
		}
	}
}
