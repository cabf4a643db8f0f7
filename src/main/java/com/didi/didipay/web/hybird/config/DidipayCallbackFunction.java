package com.didi.didipay.web.hybird.config;

import org.json.JSONObject;

/**
 * The page's callback for one bridge call: a result code and the result data.
 */
public interface DidipayCallbackFunction {
    void onCallBack(int code, JSONObject result);
}
