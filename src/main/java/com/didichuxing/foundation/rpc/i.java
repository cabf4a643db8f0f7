package com.didichuxing.foundation.rpc;

/**
 * Obfuscated twin of {@link RpcResponse}; {@code g()} is isSuccessful.
 */
public interface i extends RpcResponse {

    default boolean g() {
        return isSuccessful();
    }
}
