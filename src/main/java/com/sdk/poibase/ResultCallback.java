/*
 * Adapts the RPC callback to two abstract hooks: onSuccess forwards to success and onFailure
 * forwards to failure, each with the same argument.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 请求回调
 */
public abstract class ResultCallback<T> implements RpcService.Callback<T> {
    public abstract void success(T result);

    public abstract void failure(IOException e);

    @Override
    public void onSuccess(T result) {
        success(result);
    }


    @Override
    public void onFailure(IOException e) {
        failure(e);
    }
}
