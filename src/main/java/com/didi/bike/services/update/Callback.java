package com.didi.bike.services.update;

/**
 * Result of an update check or download.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
