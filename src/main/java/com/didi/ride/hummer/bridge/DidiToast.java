/*
 * Script-facing component whose show call parses its JSON message argument into a Request that
 * carries a message text and a parameter map.
 */
package com.didi.ride.hummer.bridge;

import com.didi.bike.utils.JsonUtil;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

@Component(a = "DidiToast")
public class DidiToast {

    @JsMethod(a = "show")
    public void show(String message, JSCallback successCb, JSCallback failedCb) {
        Request request = JsonUtil.fromJson(message, Request.class);
    }

    @SuppressWarnings("unused")
    public class Request {
        public String message;
        public Map<String, Object> params;
    }
}
