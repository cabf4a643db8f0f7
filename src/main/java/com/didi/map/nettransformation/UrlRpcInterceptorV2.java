package com.didi.map.nettransformation;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * The map's URL transformation: while the remote toggle is on, a request to https is sent over
 * http instead, and each such request is tracked with the toggle's version. With the toggle off,
 * requests pass unchanged.
 */
public class UrlRpcInterceptorV2 implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    private static final String TOGGLE = "map_net_transform_https2http";
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        String url = request == null ? null : request.getUrl();
        if (url == null || !url.startsWith(HTTPS)) {
            return chain.proceed(request);
        }
        IToggle toggle = Apollo.getToggle(TOGGLE);
        if (toggle == null || !toggle.allow()) {
            return chain.proceed(request);
        }
        String transUrl = HTTP + url.substring(HTTPS.length());
        String transVer = toggle.getExperiment() == null ? null
                : toggle.getExperiment().getStringParam("trans_ver", null);
        OmegaUtils.trackNetTransform(transVer, transUrl);
        return chain.proceed(request.newBuilder().setUrl(transUrl).build());
    }
}
