/*
 * Single-method callback that hands one typed result back to its caller.
 */
package com.didi.bike.cms.common;

public interface ResultCallback<T> {

    void onResult(T result);
}
