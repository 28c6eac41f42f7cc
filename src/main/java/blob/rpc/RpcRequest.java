/*
 * Holds one decoded call, keeping id and params as raw JSON for the server to echo and convert.
 */
package blob.rpc;

import com.google.gson.JsonElement;

/**
 * One JSON-RPC 2.0 call
 */
public final class RpcRequest {

	public JsonElement id;

	public String method;

	public JsonElement params;

	public final RpcResponse reply() {
		return new RpcResponse();
	}
}
