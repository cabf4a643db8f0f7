/*
 * Sits in the payment RPC chain and hands the next link either the untouched request or a rebuilt
 * copy carrying the host's headers.
 */
package com.didi.payment.base.interceptor;

import com.didi.payment.base.proxy.HttpHeaderProxyHolder;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the headers that the host hands in through HttpHeaderProxyHolder to every payment RPC
 * request; a header already on the request is replaced.
 */
public class HeaderInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
            throws IOException {
        HttpHeaderProxyHolder.IHeaderProxy proxy = HttpHeaderProxyHolder.getProxy();
        // With no proxy set, headers count as absent, the same as a null map.
        Map<String, String> headers = proxy == null ? null : proxy.getHeaders();
        // With nothing to add, the request is not rebuilt and the original object goes on.
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(chain.getRequest());
        }
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // An entry with a null name or value is skipped, so any header of that name already on
            // the request stays.
            if (header.getKey() == null || header.getValue() == null) {
                continue;
            }
            // Removing first makes the host's value replace the old one rather than sit beside it:
            // a request with "X: a" and a host entry "X: b" sends only "X: b".
            builder.removeHeaders(header.getKey());
            builder.addHeader(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
