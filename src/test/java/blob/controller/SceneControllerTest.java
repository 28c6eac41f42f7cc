/*
 * Starts the whole program once on a temporary settings folder, then drives it over HTTP with
 * JSON-RPC 2.0 calls. The tests check the raw replies, the mixer state read back through getScene
 * and getPreset, and the errors and warnings that getErrors reports for the last recall. All tests
 * share the one server, so mixer changes made by one test stay in place for the tests that run
 * after it.
 */
package blob.controller;

import blob.config.Settings;
import blob.core.Main;
import blob.core.Services;
import blob.msscene.PresetData;
import blob.msscene.SceneData;
import blob.rpc.RpcServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.*;

/**
 * The scene jobs over JSON-RPC, served as the start joins them
 */
public final class SceneControllerTest {

	@ClassRule
	public static final TemporaryFolder dir = new TemporaryFolder();

	private static RpcServer server;

	private final Gson gson = new Gson();

	@BeforeClass
	public static void start() throws Exception {
		Settings settings = Settings.load(dir.getRoot().getPath());
		// Port 0 lets the system pick a free port; call reads back the port that was actually
		// bound from server.http.
		settings.port = 0;
		server = Main.start(settings);
	}

	/**
	 * Sends one call, then waits for the recall it may have started
	 */
	private JsonObject call(String method, Object params) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + server.http.getAddress().getPort()).openConnection();
		http.setDoOutput(true);
		// The id is fixed at 7, so every reply echoes "id":7, and null params are written as the
		// JSON literal null.
		http.getOutputStream().write(("{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"" + method + "\",\"params\":" + gson.toJson(params) + "}").getBytes());
		String reply = new String(http.getInputStream().readAllBytes());
		// Waiting on an empty task sent to the shared executor holds the test until work queued
		// ahead of it, such as a recall this call started, has run, provided that executor runs
		// tasks in order.
		Services.instance.executor().submit(() -> {}).get();
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	private SceneData getScene() throws Exception {
		return gson.fromJson(call("getScene", null).get("result"), SceneData.class);
	}

	private String errors() throws Exception {
		return call("getErrors", null).get("result").toString();
	}

	@Test
	public void getScopesLeavesHiddenOut() throws Exception {
		String scopes = call("getScopes", null).get("result").toString();
		// The global scope list must begin with bit 1 "Main" and end with bit 8 "Fader", and the
		// hidden "Setup" and "Link" scopes must not appear at all.
		assertTrue(scopes.startsWith("{\"global\":[{\"bit\":1,\"name\":\"Main\"}") && scopes.endsWith("{\"bit\":8,\"name\":\"Fader\"}]}"));
		assertFalse(scopes.contains("Setup") || scopes.contains("Link"));
	}

	@Test
	public void recallSceneChangesMixer() throws Exception {
		SceneData scene = getScene();
		scene.data.channels.get(3).put("fader", 0.75);
		scene.data.program = 5;
		// A successful recall replies with a null result rather than with the new state, so the
		// change is read back with a second getScene.
		assertEquals("{\"jsonrpc\":\"2.0\",\"id\":7,\"result\":null}", call("recallScene", scene).toString());
		scene = getScene();
		assertEquals(0.75, scene.data.channels.get(3).get("fader"), 0);
		assertEquals(5, scene.data.program);
		assertEquals("{\"errors\":[],\"warnings\":[]}", errors());
	}

	@Test
	public void recallPresetWithinScope() throws Exception {
		JsonObject request = JsonParser.parseString("{\"src\":{\"index\":2},\"scope\":1}").getAsJsonObject();
		PresetData preset = gson.fromJson(call("getPreset", request).get("result"), PresetData.class);
		// The preset for channel index 2 is recalled under scope 1 and then read back under scope
		// 3. The changed gain shows up as 3.0 but eq.low stays at 0.0, so scope bit 1 lets gain
		// through and holds eq.low back.
		preset.data.channels.get(0).put("gain", 3.0);
		preset.data.channels.get(0).put("eq.low", 4.0);
		call("recallPreset", preset);
		request.addProperty("scope", 3);
		assertEquals("{gain=3.0, phantom=0.0, eq.low=0.0, eq.mid=0.0, eq.high=0.0}", gson.fromJson(
				call("getPreset", request).get("result"), PresetData.class).data.channels.get(0).toString());

		preset.data.channels.clear();
		call("recallPreset", preset);
		assertEquals("{\"errors\":[\"The preset holds no channel\"],\"warnings\":[]}", errors());
		preset.data.model = "other";
		call("recallPreset", preset);
		assertEquals("{\"errors\":[\"Data taken from other, not demo16\"],\"warnings\":[]}", errors());
	}

	@Test
	public void recallReportsWhatDoesNotFit() throws Exception {
		SceneData scene = getScene();
		scene.data.model = "other";
		call("recallScene", scene);
		assertEquals("{\"errors\":[\"Data taken from other, not demo16\"],\"warnings\":[]}", errors());
		scene.data.model = "demo16";
		scene.data.channels.get(0).put("gain", 2.0);
		scene.data.channels.get(0).put("bogus", 1.0);
		// One mapping names channel 99 and one names channel 1, both taken from channel 0. The bad
		// target is logged as an error but the recall goes on: the gain of 2.0 lands on channel 1
		// while channel 0 stays at 0.0, and the unknown parameter is only a warning.
		scene.channelScopes = gson.fromJson("[{\"src\":0,\"dest\":99,\"scope\":1},{\"src\":0,\"dest\":1,\"scope\":1}]",
				scene.channelScopes.getClass());
		call("recallScene", scene);
		assertEquals("{\"errors\":[\"Mixer has no channel 99\"],\"warnings\":[\"Unknown parameter bogus\"]}", errors());
		SceneData after = getScene();
		assertEquals(0.0, after.data.channels.get(0).get("gain"), 0);
		assertEquals(2.0, after.data.channels.get(1).get("gain"), 0);

		// Recalling the scene as it now stands clears the error and warning lists.
		call("recallScene", getScene());
		assertEquals("{\"errors\":[],\"warnings\":[]}", errors());
	}

	@Test
	public void mistakesAreErrorReplies() throws Exception {
		// A bad argument such as channel index 16 becomes error code -32000, while an unknown
		// method gets the standard -32601.
		assertEquals("{\"code\":-32000,\"message\":\"Unknown channel 16\"}",
				call("getPreset", JsonParser.parseString("{\"src\":{\"index\":16}}")).get("error").toString());
		assertEquals("{\"code\":-32601,\"message\":\"Method not found: nope\"}", call("nope", null).get("error").toString());
	}
}
