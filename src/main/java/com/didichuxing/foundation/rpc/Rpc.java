package com.didichuxing.foundation.rpc;

/**
 * One call of an {@link RpcClient}.
 */
public interface Rpc {
    RpcRequest getRequest();

    void cancel();
}
