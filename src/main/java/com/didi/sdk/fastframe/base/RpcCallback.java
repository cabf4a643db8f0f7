package com.didi.sdk.fastframe.base;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 用于模块中处理rpc返回的封装类
 *
 */
abstract public class RpcCallback<T> implements RpcService.RpcCallback<T> {

    /**
     * Adapts RpcService.Callback to onResult and onError so that subclasses implement only those two methods.
     */
    @Override
    public void onSuccess(T t) {
        onResult(t);
    }


    @Override
    public void onFailure(IOException e) {
        onError(e);
    }

    /**
     * 返回结果
     */
    public abstract void onResult(T t);

    /**
     * 请求出错
     */
    public abstract void onError(IOException e);
}
