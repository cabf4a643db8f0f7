package com.didi.mait.sdk.common;

/**
 * Delivers one result of type T.
 */
public interface Callback<T> {

    void onResult(T result);
}
