package com.didi.unifylogin.base.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

/**
 * Puts the login SDK's common parameters (LoginCommonParam.param, set by the host) on each request
 * to the passport server, as headers; requests to other servers go on as they are.
 */
public class LoginNetInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    static final String PASSPORT_PATH = "/passport/";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        Map<String, Object> params = LoginCommonParam.INSTANCE.getParam();
        if (request.getUrl() == null || !request.getUrl().contains(PASSPORT_PATH) || params.isEmpty()) {
            return chain.proceed(request);
        }
        HttpRpcRequest.Builder builder = request.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.removeHeaders(entry.getKey()).addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
