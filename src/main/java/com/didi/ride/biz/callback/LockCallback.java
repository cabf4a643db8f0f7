package com.didi.ride.biz.callback;

/**
 * Result of a lock operation.
 */
public interface LockCallback<T> {

    void onSuccess(T result);

    void onFail(int errorCode, String errorMsg);
}
