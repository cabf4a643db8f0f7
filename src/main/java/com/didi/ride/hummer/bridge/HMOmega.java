/*
 * Reports a tracking event for script code. The first argument names the event, each top-level
 * entry of the JSON message becomes an attribute of the event, and then the event is reported.
 */
package com.didi.ride.hummer.bridge;

import com.didi.bike.utils.JsonUtil;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ride.biz.RideTrace;
import com.google.gson.JsonObject;

@Component(a = "HMOmega")
public class HMOmega {

    @JsMethod(a = "trace")
    public void trace(String paramType, String message, JSCallback successCb, JSCallback failedCb) {
        RideTrace.EventBuilder builder = null;
        builder = RideTrace.create(paramType);
        JsonObject param = JsonUtil.fromJson(message, JsonObject.class);
        // Every non-null JSON entry becomes a trace attribute
        if (null != param && null != param.keySet()) {
            for (String key : param.keySet()) {
                if (null != param.get(key)) {
                    // A primitive value is added as its plain text, so the JSON string "a" becomes
                    // a and not a quoted string. Objects and arrays are added as their JSON text.
                    builder.add(key, param.get(key).isJsonPrimitive() ? param.get(key).getAsString() : param.get(key).toString());
                }
            }
        }

        builder.report();
    }
}
