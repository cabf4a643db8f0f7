/*
 * Each wallet request is rebuilt with the shared common headers before it continues down the
 * interceptor chain.
 */
package com.didi.didipay.pay.net;

import com.didi.didipay.pay.util.CommonParamsProvider;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

/**
 * Puts the wallet's common headers (app, device, os, sdk and city) on every wallet request.
 */
public class DidipayHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        Map<String, String> headers = CommonParamsProvider.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null name or value are skipped, so they never clear an existing
                // header.
                if (header.getKey() != null && header.getValue() != null) {
                    // Removing first makes the common value replace any same-named header instead
                    // of being sent alongside it.
                    builder.removeHeaders(header.getKey());
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
