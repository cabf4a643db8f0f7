/*
 * Callback for an asynchronous request: either a success result or a failure exception.
 */
package com.didi.mait.sdk.http;

public interface HttpCallback<T> {

    void onSucceed(T result);

    void onFailed(Exception e);

}
