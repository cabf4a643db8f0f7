/*
 * Adapts an untyped RPC callback to a typed result object. On success the raw response is cast to
 * String and parsed into the object given to the constructor, then passed to onResult. On failure
 * that same unparsed object goes to onError, which does nothing unless overridden.
 */
package com.didi.ofo.business.net;

import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 滴滴服务端响应回调
 */
public abstract class OfoDiDiRpcCallback<T extends OfoDidiBaseObject> implements RpcService.Callback<Object> {

    T data;

    public OfoDiDiRpcCallback(T data) {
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
