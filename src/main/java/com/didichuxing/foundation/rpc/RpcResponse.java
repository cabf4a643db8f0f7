package com.didichuxing.foundation.rpc;

/**
 * The answer to an {@link RpcRequest}.
 */
public interface RpcResponse {
    boolean isSuccessful();
}
