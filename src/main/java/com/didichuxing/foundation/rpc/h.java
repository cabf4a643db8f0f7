package com.didichuxing.foundation.rpc;

/**
 * Obfuscated twin of {@link RpcRequest}.
 */
public interface h extends RpcRequest {
}
