/*
 * Forwards a tracking event from the page to the analytics service, copying the optional params
 * object into a map of key/value pairs. Calls without an eventId, or with an empty one, are
 * dropped, and the callback is never invoked.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class OmegaSubJSBridge {

    OmegaSubJSBridge() {
        BeatlesLog.logInfo("OmegaSubJSBridge init");
    }

    void trace(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigationBarSubJSBridge trace: " + jsonObject);
        if (jsonObject.has("eventId")) {
            String eventId = jsonObject.optString("eventId", "");
            if (!TextUtils.isEmpty(eventId)) {
                JSONObject params = jsonObject.optJSONObject("params");
                Map<String, Object> paramMap = new HashMap<>();
                // A missing or non-object params value gives an empty map, so the event is still
                // sent. Values are copied with opt, so nested objects stay JSONObject or JSONArray
                // instances.
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        paramMap.put(key, params.opt(key));
                    }
                }
                BizServices.getAnalytics().trackEvent(eventId, paramMap);
            }
        }
    }

}
