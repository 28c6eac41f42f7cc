/*
 * Wires the service together: start makes the data folder and builds a client around a mixer of
 * the configured model and channel count. It marks the client connected and hands the client and
 * its mixer to a scene controller. It then loads the licenses from the data folder and serves the
 * controller over JSON-RPC on the configured port.
 */
package blob.core;

import blob.config.Settings;
import blob.controller.SceneController;
import blob.hardware.SystemHardwareId;
import blob.keys.BundledKeyProvider;
import blob.licensing.LicenseManager;
import blob.log.Log;
import blob.mixer.Mixer;
import blob.rpc.RpcServer;
import blob.status.Activity;
import blob.status.ConnectionState;
import blob.status.Status;

import java.io.File;
import java.io.IOException;

/**
 * Starts the service: the mixer model and its client, the scene controller served over JSON-RPC, and the
 * licenses in the data folder
 */
public final class Main {

	public static final String APP_TYPE = "scene-remote";

	public static void main(String[] args) throws IOException {
		// The first argument names the data folder; without one, the relative folder data is used.
		start(Settings.load(args.length > 0 ? args[0] : "data"));
	}

	public static RpcServer start(Settings settings) throws IOException {
		new File(settings.dataDir).mkdirs();
		Client client = new Client(new Mixer(settings.mixerModel, settings.mixerChannels));
		// Controller.checkConnected throws unless this state is CONNECTED, so the status is set
		// before the server starts taking calls.
		client.statusTracker.update(new Status(ConnectionState.CONNECTED, Activity.CONNECTED), client);
		SceneController controller = new SceneController();
		controller.client = client;
		controller.mixer = client.mixer;

		LicenseManager licenses = new LicenseManager(settings.dataDir, new BundledKeyProvider(), new SystemHardwareId(),
				APP_TYPE, settings);
		// The listener is added before reload, so any event that reload fires reaches it; an event
		// with no error logs the active and invalid counts, and otherwise the error's message.
		licenses.listeners.add(event -> Log.info("Licenses", event.error == null
				? "Loaded " + licenses.getActiveLicenses().size() + " active and " + licenses.getInvalidLicenses().size()
						+ " invalid licenses"
				: "Could not load licenses: " + event.error.getMessage()));
		licenses.reload();

		RpcServer server = new RpcServer(controller, settings.port);
		// The port is read back from the bound socket, because with settings.port 0 the system
		// picks a free port.
		Log.info("Main", "Serving JSON-RPC on port " + server.http.getAddress().getPort());
		return server;
	}
}
