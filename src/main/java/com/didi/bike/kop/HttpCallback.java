/*
 * Receives either the parsed response or an error code and message.
 */
package com.didi.bike.kop;

public interface HttpCallback<T> {

    void onSuccess(T response);

    void onFail(int errCode, String errMsg);
}
