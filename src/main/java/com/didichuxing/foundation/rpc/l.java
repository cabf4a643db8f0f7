package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

/**
 * Obfuscated twin of {@link RpcServiceFactory}: {@code a(Class, String)} is newRpcService and
 * {@code a(String)} is getRpcClient.
 */
public class l extends RpcServiceFactory {

    public l(Context context) {
        super(context);
    }

    public <T extends RpcService> T a(Class<T> service, String url) {
        return newRpcService(service, url);
    }

    public RpcClient<HttpRpcRequest, HttpRpcResponse> a(String scheme) {
        return getRpcClient(scheme);
    }
}
