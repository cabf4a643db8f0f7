/*
 * Sits in the pay RPC chain around the next link, adding timing and log lines. The request and the
 * response pass through unchanged.
 */
package com.didi.payment.base.net;

import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Logs each pay HTTP request (method and address) and its answer (status and time taken), or the
 * failure, and changes nothing.
 */
public class HttpLogInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        PayLogger.info("PayHttp", "HttpLogInterceptor", "--> " + request.getMethod() + " " + request.getUrl());
        // The time is taken before proceed, so it covers every later interceptor as well as the
        // network.
        long start = System.currentTimeMillis();
        try {
            HttpRpcResponse response = chain.proceed(request);
            // Example: started at 1000 ms and answered at 1250 ms, the line ends with "(250ms)".
            PayLogger.info("PayHttp", "HttpLogInterceptor", "<-- " + response.getStatus() + " "
                    + request.getUrl() + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        } catch (IOException e) {
            PayLogger.error("PayHttp", "HttpLogInterceptor", "<-- failed " + request.getUrl(), e);
            // Rethrown after logging, so callers see the same failure as without this interceptor.
            throw e;
        }
    }
}
