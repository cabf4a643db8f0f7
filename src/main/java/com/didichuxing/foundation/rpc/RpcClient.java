package com.didichuxing.foundation.rpc;

/**
 * Makes calls for requests.
 */
public interface RpcClient<Request extends RpcRequest, Response extends RpcResponse> {
    Rpc newRpc(Request request);
}
