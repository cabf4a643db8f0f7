package com.didi.payment.base.net;

/**
 * A request's result: the parsed reply (a JSONObject, or the raw text for raw requests), or the
 * error.
 */
public interface HttpCallback {

    void onSuccess(Object result);

    void onFailure(HttpError error);
}
