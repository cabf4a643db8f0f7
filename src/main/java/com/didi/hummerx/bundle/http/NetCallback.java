/*
 * Generic callback that receives a typed response on success, or an exception on failure.
 */
package com.didi.hummerx.bundle.http;

public interface NetCallback<T> {
    void onComplete(T response);

    void onError(Exception e);
}
