/*
 * Overrides the base factory's client lookup a(baseUrl) to add an OfoHeadersRpcInterceptor built
 * from this factory's headers. Each base URL gets one such client, built on first use and cached,
 * and every later call for that URL returns the cached client.
 */
package com.didi.ofo.business.net;

import android.content.Context;

import com.didi.ofo.business.net.interceptor.OfoHeadersRpcInterceptor;
import com.didichuxing.foundation.net.UnsupportedSchemeException;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 为每个地址缓存添加了请求头拦截器的 RpcClient
 */
public class OfoRpcServiceFactory extends RpcServiceFactory {

    /**
     * Must be set before the first a() call for a URL; a client already cached keeps the
     * interceptor built with the earlier map.
     */
    public Map<String, String> headers;

    /**
     * Cached per factory instance only, keyed by the exact base URL string.
     */
    public Map<String, RpcClient> clientCache = new HashMap();

    public OfoRpcServiceFactory(Context context) {
        super(context);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T a(String baseUrl) throws UnsupportedSchemeException {
        RpcClient rpcClient = clientCache.get(baseUrl);
        if (rpcClient == null) {
            rpcClient = super.a(baseUrl);
            OfoHeadersRpcInterceptor interceptor = new OfoHeadersRpcInterceptor(headers);
            // newBuilder gives a copy with the interceptor added; only this copy is cached and
            // returned.
            rpcClient = rpcClient.newBuilder()
                    .addInterceptor(interceptor)
                    .build();
            clientCache.put(baseUrl, rpcClient);
        }
        return (T) rpcClient;
    }
}
