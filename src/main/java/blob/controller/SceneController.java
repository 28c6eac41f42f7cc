/*
 * Serves remote calls that read the mixer's state as MS Scene or MS Preset data, or recall such
 * data onto it. Reads capture and serialize synchronously and return the data in the reply.
 * Recalls parse the incoming data first, then hand the apply step to runRecall, which runs it on
 * the shared executor and replies before it finishes. The outcome of a recall is kept in
 * lastError, which getErrors reads later. The recalling flag and the SCENE_RECALL status keep two
 * recalls from overlapping, and onProgramChange reports progress through that status.
 */
package blob.controller;

import blob.core.Services;
import blob.data.DataException;
import blob.device.DeviceException;
import blob.dto.RecallErrors;
import blob.events.ProgramChangeListener;
import blob.format.RecallException;
import blob.log.Log;
import blob.msscene.ChannelScope;
import blob.msscene.PresetData;
import blob.msscene.PresetRequest;
import blob.msscene.SceneData;
import blob.msscene.ScopeInfo;
import blob.msscene.ScopeList;
import blob.preset.MsPreset;
import blob.preset.SceneScope;
import blob.preset.Scope;
import blob.rpc.RpcRequest;
import blob.rpc.RpcResponse;
import blob.rpcapi.RpcMethod;
import blob.scene.MsScene;
import blob.scenescope.GlobalScopes;
import blob.status.Activity;
import blob.status.ConnectionState;
import blob.status.Status;
import blob.strip.ChannelStrip;

import java.util.concurrent.TimeoutException;

/**
 * Remote controller for recalling and reading MS Scene and MS Preset data
 */
public final class SceneController extends Controller implements ProgramChangeListener {


	/**
	 * Recall task that is run on the shared executor
	 */
	interface SceneTask {

		/**
		 * Executes the scene task
		 *
		 * @param controller Scene controller instance
		 */
		void exec(ProgramChangeListener controller)
				throws DataException, InterruptedException, TimeoutException, RecallException, DeviceException;
	}

	/**
	 * Error from the most recent recall. The recall methods reset it to null before starting, and
	 * loading or the task sets it for any error, so after a clean recall getErrors returns empty
	 * lists.
	 */
	private Exception lastError;

	/**
	 * Set and cleared only inside synchronized (this), so two queued tasks cannot both start a
	 * recall. It is volatile because the executor thread writes it.
	 */
	private volatile boolean recalling = false;

	/**
	 * A RecallException adds both its errors and its warnings lists. Any other exception adds only
	 * its message, as a single error.
	 */
	@RpcMethod(description = "Returns any error messages that occurred during the last  recall", returns = RecallErrors.class)
	public final RpcResponse getErrors(RpcRequest rpc) {
		RecallErrors errors = new RecallErrors();
		if (lastError == null) {
			return rpc.reply().result(errors);
		}
		if (lastError instanceof RecallException) {
			errors.errors.addAll(((RecallException) lastError).errors);
			errors.warnings.addAll(((RecallException) lastError).warnings);
		} else {
			errors.errors.add(lastError.getMessage());
		}
		return rpc.reply().result(errors);
	}

	/**
	 * Returns all available scopes
	 */
	@RpcMethod(description = "Returns all available scopes", returns = ScopeList.class)
	public final RpcResponse getScopes(RpcRequest rpc) {
		// Hidden scopes are left out of both lists. Global scopes come from GlobalScopes and
		// channel scopes from MsPreset.
		ScopeList data = new ScopeList();
		for (Scope scope : GlobalScopes.all()) {
			if (!scope.hidden) {
				data.global.add(new ScopeInfo(scope));
			}
		}
		for (Scope scope : MsPreset.scopes()) {
			if (!scope.hidden) {
				data.channel.add(new ScopeInfo(scope));
			}
		}
		return rpc.reply().result(data);
	}

	@RpcMethod(description = "Recalls the given MS Scene data")
	public final RpcResponse recallScene(RpcRequest rpc, final SceneData data) {
		// Loading runs on the caller's thread, so a DeviceException from bad data is stored before
		// any task is queued. The reply is then still a null result, and the caller must use
		// getErrors to see the failure.
		checkConnected();
		lastError = null;
		final MsScene msscene = new MsScene(mixer);
		try {
			msscene.load(data.data);
		} catch (DeviceException e) {
			lastError = e;
			return rpc.reply().result(null);
		}

		final SceneScope scope;
		// A globalScope of 0 with no channel scopes means no scope was given, so the mixer's
		// default scope is used. If either one is set, a scope is built only from the request.
		if (data.globalScope == 0 && data.channelScopes.isEmpty()) {
			scope = SceneScope.forMixer(mixer);
		} else {
			scope = new SceneScope();
			scope.globalScope = data.globalScope;
			for (ChannelScope channelScope : data.channelScopes) {
				SceneScope.Channel channel = new SceneScope.Channel(channelScope.src, channelScope.dest);
				channel.scope = channelScope.scope;
				scope.channels.add(channel);
			}
		}
		// The controller passed to the task is this instance, so msscene.recall can report program
		// changes through onProgramChange.
		runRecall(controller -> msscene.recall(scope, controller));

		return rpc.reply().result(null);
	}

	@RpcMethod(description = "Returns the current mixer state as MS Scene", returns = SceneData.class)
	public final RpcResponse getScene(RpcRequest rpc) {
		checkConnected();
		MsScene msscene = new MsScene(mixer);
		SceneScope scope = SceneScope.forMixer(mixer);
		// Capture reads the mixer through the default scope of the current mixer. A read therefore
		// can't take a caller-chosen scope.
		msscene.capture(scope);
		SceneData scene = new SceneData();
		scene.data = msscene.serialize();
		return rpc.reply().result(scene);
	}

	@RpcMethod(description = "Recalls the given MS Preset data")
	public final RpcResponse recallPreset(RpcRequest rpc, final PresetData data) {
		checkConnected();
		lastError = null;
		final MsPreset preset = new MsPreset(mixer);
		try {
			preset.load(data.data);
		} catch (DeviceException e) {
			lastError = e;
			return rpc.reply().result(null);
		}

		// The request's channel is resolved against the mixer's channel map before queuing, so the
		// task gets a fixed strip.
		final ChannelStrip strip = data.channel.resolve(mixer.config.channelMap, mixer);
		// This lambda does not pass the listener to preset.recall. Only the program change 0 that
		// runRecall sends itself is published.
		runRecall(controller -> preset.recall(strip, data.scope));

		return rpc.reply().result(null);
	}

	@RpcMethod(description = "Returns the state of a single channel as MS Preset", returns = PresetData.class)
	public final RpcResponse getPreset(RpcRequest rpc, PresetRequest req) {
		checkConnected();
		MsPreset preset = new MsPreset(mixer);
		ChannelStrip strip = req.src.resolve(mixer.config.channelMap, mixer);
		preset.capture(strip, req.scope);
		PresetData data = new PresetData();
		data.data = preset.serialize();
		data.scope = req.scope;
		data.channel = req.src;
		return rpc.reply().result(data);
	}

	@Override
	public final void onProgramChange(int id) {
		// Setting SCENE_RECALL here is also what makes runRecall skip any new recall until the
		// finally block restores CONNECTED.
		client.statusTracker.update(new Status(ConnectionState.CONNECTED, Activity.SCENE_RECALL).with("prg", id), this);
	}

	private void runRecall(SceneTask task) {
		// This first check runs on the caller's thread. A recall asked for while one is in
		// progress is dropped with no error, and lastError stays null.
		if (client.statusTracker.current.activity == Activity.SCENE_RECALL) {
			return;
		}
		Services.instance.executor().submit(() -> {
			// This second check catches a task that was queued before the status changed. Only one
			// task runs, and the other logs a warning.
			synchronized (this) {
				if (recalling) {
					Log.warn("SceneController", "Already recalling scene");
					return;
				}
				recalling = true;
			}
			try {
				// Program change 0 marks the recall as started before the task sends its own ids.
				onProgramChange(0);
				task.exec(this);
			} catch (DataException e) {
				lastError = e;
			} catch (InterruptedException e) {
				lastError = e;
				// The interrupt flag is set again so the executor thread still sees the
				// interruption.
				Thread.currentThread().interrupt();
			} catch (TimeoutException | RecallException e) {
				lastError = e;
			} catch (DeviceException e) {
				lastError = e;
			} finally {
				// The finally block always clears the flag and returns the status to CONNECTED,
				// even when the task fails. Without it, no later recall could start.
				synchronized (this) {
					recalling = false;
				}
				client.statusTracker.update(new Status(ConnectionState.CONNECTED, Activity.CONNECTED), this);
			}
		});
	}

}
