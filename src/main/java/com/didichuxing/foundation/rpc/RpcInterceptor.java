package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * Sees a request on its way out and its response on the way back; it may replace either.
 */
public interface RpcInterceptor<Request extends RpcRequest, Response extends RpcResponse> {

    Response intercept(RpcChain<Request, Response> chain) throws IOException;

    interface RpcChain<Request extends RpcRequest, Response extends RpcResponse> {
        Request getRequest();

        Response proceed(Request request) throws IOException;
    }
}
