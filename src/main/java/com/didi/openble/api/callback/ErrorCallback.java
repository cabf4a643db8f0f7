package com.didi.openble.api.callback;

/**
 * Answers a request for a value: the value, or an error.
 */
public interface ErrorCallback {
    void onMessage(String message);

    void onFailure(int code, String msg);
}
