package com.didichuxing.foundation.rpc;

/**
 * Obfuscated twin of {@link RpcService}; {@code k.a} is its callback.
 */
public interface k extends RpcService {

    interface a<T> extends RpcService.Callback<T> {
    }
}
