/*
 * Generic callback that delivers a result together with an integer status code.
 */
package com.didi.mait.sdk.common;

public interface CodeCallback<T> {

    void onResult(int code, T result);

}
