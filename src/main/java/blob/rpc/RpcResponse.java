package blob.rpc;

/**
 * The result of one JSON-RPC 2.0 call; the server adds the call's id
 */
public final class RpcResponse {

	public Object result;

	public final RpcResponse result(Object result) {
		this.result = result;
		return this;
	}
}
