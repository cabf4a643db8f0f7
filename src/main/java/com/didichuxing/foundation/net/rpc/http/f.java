package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.c;

/**
 * Obfuscated twin of {@link HttpRpcClient}: {@code newRpc(h)} makes a call of an {@link h}
 * request.
 */
public interface f extends c<HttpRpcRequest, HttpRpcResponse> {

    e newRpc(h request);

    @Override
    HttpRpcClient.Builder newBuilder();
}
