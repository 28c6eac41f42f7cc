/*
 * Starts an HTTP server on the given port in its constructor and answers every request path with a
 * JSON-RPC 2.0 reply. handle decodes the body, and call finds a public controller method of that
 * name that carries RpcMethod and invokes it. The result, or the error, goes back with HTTP status
 * 200.
 */
package blob.rpc;

import blob.rpcapi.RpcMethod;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves the {@link RpcMethod} methods of a controller, by their names, as JSON-RPC 2.0 over HTTP POST
 */
public final class RpcServer {

	private final Gson gson = new Gson();

	private final Object controller;

	public final HttpServer http;

	public RpcServer(Object controller, int port) throws IOException {
		this.controller = controller;
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("jsonrpc", "2.0");
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			RpcRequest rpc = gson.fromJson(body, RpcRequest.class);
			// The id is added before the call, so an error thrown by the method still carries it;
			// a body that fails to parse leaves the id out.
			reply.add("id", rpc.id);
			reply.add("result", gson.toJsonTree(call(rpc).result));
		} catch (Exception e) {
			// Reflection wraps what the method threw in InvocationTargetException, so its cause
			// supplies the message the client sees.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			JsonObject error = new JsonObject();
			// -32601 is JSON-RPC's method-not-found code, and -32000 lies in the range it leaves
			// to servers.
			error.addProperty("code", cause instanceof NoSuchMethodException ? -32601 : -32000);
			error.addProperty("message", String.valueOf(cause.getMessage()));
			reply.add("error", error);
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		// The length counts the bytes of the UTF-8 text, not its characters.
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private RpcResponse call(RpcRequest rpc) throws Exception {
		for (Method method : controller.getClass().getMethods()) {
			// The first public method of that name wins, so same-named overloads are told apart
			// only by the order getMethods returns.
			if (method.getName().equals(rpc.method) && method.isAnnotationPresent(RpcMethod.class)) {
				if (method.getParameterCount() == 1) {
					return (RpcResponse) method.invoke(controller, rpc);
				}
				// The second parameter's type drives how params are decoded; a method with one
				// parameter gets only the request.
				return (RpcResponse) method.invoke(controller, rpc, gson.fromJson(rpc.params, method.getParameterTypes()[1]));
			}
		}
		throw new NoSuchMethodException("Method not found: " + rpc.method);
	}
}
