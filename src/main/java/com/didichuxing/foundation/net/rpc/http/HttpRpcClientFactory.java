package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * The registered factory of the "http" and "https" clients: the HTTP client of
 * {@link RpcServiceFactory}, with the registered interceptors.
 */
public class HttpRpcClientFactory extends RpcClientFactory {

    public HttpRpcClientFactory() {
    }

    @Override
    protected boolean supports(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected RpcClient<HttpRpcRequest, HttpRpcResponse> newRpcClient(Context context, String scheme) {
        return new RpcServiceFactory(context).getRpcClient(scheme);
    }
}
