package com.didi.one.login.store;

/**
 * The answer to one request of the login server: the parsed result, or why it failed.
 */
public interface ResponseListener<T> {
    void onSuccess(T result);

    void onFailure(Throwable reason);
}
