package com.didi.didipay.linked;

/**
 * Result channel for a network lookup; exactly one call is expected per request.
 */
public interface INetValueCallback<T> {

    void onSuccess(T t);

    void onFail();
}
