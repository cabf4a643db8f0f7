package com.didichuxing.foundation.rpc;

import java.io.IOException;

/**
 * One call of an {@link RpcClient}.
 */
public interface Rpc<Request extends RpcRequest, Response extends RpcResponse> {
    Request getRequest();

    void cancel();

    /** Runs the call on this thread and returns its response. */
    Response execute() throws IOException;

    /** Runs the call in the background and reports its response or failure; returns this call. */
    Rpc<Request, Response> enqueue(Callback<Request, Response> callback);

    interface Callback<Request extends RpcRequest, Response extends RpcResponse> {
        void onSuccess(Response response);

        void onFailure(Request request, IOException e);
    }
}
