/*
 * Wraps RpcService.Callback so that a successful raw response string is parsed into the
 * OfoBaseObject given to the constructor, then delivered to onResult. A failure passes that same,
 * unparsed object to onError, which does nothing by default.
 */
package com.didi.ofo.business.net;

import com.didi.ofo.business.model.OfoBaseObject;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * RPC回调
 */
public abstract class OfoRpcCallback<T extends OfoBaseObject> implements RpcService.Callback<Object> {
    T data;

    public OfoRpcCallback(T data) {
        this.data = data;
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }

    public final void handleSuccess(String json) {
        this.data.parseResponse(json);
        onResult(data);
    }

    public abstract void onResult(T result);

    @Override
    public final void onFailure(IOException e) {
        onError(data);
    }

    public void onError(T result) {

    }

}
