/*
 * Delivers a typed result on success, or an error code and message.
 */
package com.didi.bike.ammox;

public interface AmmoxDataCallback<T> {

    void onSuccess(T data);

    void onFail(int errorCode, String errorMsg);
}
