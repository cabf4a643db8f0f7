package com.didi.bike.services.http;

/**
 * Result of one request made through {@link HttpService}: the body text, or the reason it failed.
 */
public interface Callback {
    void onSuccess(String response);

    void onFail(String message);
}
