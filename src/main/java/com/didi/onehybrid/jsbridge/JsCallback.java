package com.didi.onehybrid.jsbridge;

import org.json.JSONObject;

/**
 * Callback argument of an exported module method; every form sends its arguments back to the page
 * through {@link #onCallBack}.
 */
public interface JsCallback extends CallbackFunction {

    default void invoke(Object... args) {
        onCallBack(args);
    }

    default void call(Object... args) {
        onCallBack(args);
    }

    default void onResult(JSONObject result) {
        onCallBack(result);
    }

    default void onCallback(JSONObject result) {
        onCallBack(result);
    }

    /**
     * The call is done and has nothing to send back.
     */
    default void onComplete() {
        onCallBack();
    }
}
