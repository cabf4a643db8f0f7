package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * The result of a model call: {@link #success} with the value, or {@link #failure} with the error.
 * It is handed to RPC services as their callback.
 */
public abstract class ResultCallback<T> implements RpcService.Callback<T> {

    @Override
    public void onSuccess(T value) {
        success(value);
    }

    @Override
    public void onFailure(IOException e) {
        failure(e);
    }

    public abstract void success(T t);

    /** Does nothing unless overridden. */
    public void failure(IOException e) {
    }
}
