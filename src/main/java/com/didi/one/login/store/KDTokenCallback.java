package com.didi.one.login.store;

/**
 * The answer of a KD token request: the server's answer, or the reason it failed.
 */
public interface KDTokenCallback<T> {

    void onSuccess(T info);

    void onError(String message);
}
