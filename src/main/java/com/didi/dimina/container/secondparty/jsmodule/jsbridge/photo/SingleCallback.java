/*
 * Declares a one-method callback that delivers a single value of type T.
 */
package com.didi.dimina.container.secondparty.jsmodule.jsbridge.photo;

public interface SingleCallback<T> {
    void onCallback(T data);
}
