/*
 * Adds a fixed set of headers and a bearer token to each outgoing HTTP RPC request, then passes
 * the rebuilt request down the chain. intercept hands the chain to addHeadersAndProceed. That
 * method copies the request into a builder, adds each non-empty header pair, calls
 * addAuthorization, and proceeds. The headers map belongs to the instance, so every request
 * through one interceptor gets the same headers.
 */
package com.didi.ofo.business.net.interceptor;

import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加rpc请求头信息拦截器-HTTP
 */
public class OfoHeadersRpcInterceptor implements RpcInterceptor {

    /**
     * May be null after the no-arg constructor; addHeadersAndProceed then replaces it with an
     * empty map on first use. The constructor stores the caller's map itself, so later changes to
     * that map show up in later requests.
     */
    public Map<String, String> headers;

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return addHeadersAndProceed(chain);
    }

    public OfoHeadersRpcInterceptor(Map<String, String> headers) {
        super();
        this.headers = headers;
    }

    public OfoHeadersRpcInterceptor() {
        super();
    }

    public HttpRpcResponse addHeadersAndProceed(RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
            throws IOException {
        HttpRpcRequest request = chain.getRequest();
        // A null request is passed on as is, with no headers added.
        if (request == null) {
            return chain.proceed(request);
        }
        HttpRpcRequest.Builder requestBuilder = request.newBuilder();
        if (headers == null) {
            headers = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Pairs whose key or value TextUtil.isEmpty reports empty are skipped, so an entry
            // ("X-Foo", "") adds nothing.
            if (!TextUtil.isEmpty(entry.getKey()) && !TextUtil.isEmpty(entry.getValue())) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Runs after the map loop and checks the same map, so an Authorization entry supplied in
        // headers takes the place of the token header.
        addAuthorization(requestBuilder, headers);

        return chain.proceed(requestBuilder.build());

    }

    /**
     * Adds "Authorization: Bearer <token>" from the current login token only when the map has no
     * Authorization key and the token is non-empty; token "abc" gives "Bearer abc".
     */
    public void addAuthorization(HttpRpcRequest.Builder requestBuilder,
                                 Map<String, String> headers) {
        String token = OfoLoginFacade.getInstance().getToken(GlobalContext.getContext());

        String auth = "Bearer " + token;
        if (!headers.containsKey("Authorization") && !TextUtil.isEmpty(token)) {
            requestBuilder.addHeader("Authorization", auth);
        }

    }
}
