package com.valrelin.function.net;

import org.json.JSONObject;

/**
 * Outcome of a request: the answer (with the response headers as extra arguments) or the error.
 */
public interface DidiPayHttpCallBack {
    void onSuccess(JSONObject root, Object... args);

    void onFailure(JSONObject root);
}
