/*
 * Publishes a map into a Hummer script context under a global name chosen by the caller, logging
 * the attempt through MFELogger. When the context, its JS context or the data is missing, it
 * reports the failure through both MFELogger and MFETracker and sets nothing.
 */
package com.valrelin.bridge.hummer.regist.inject;

import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

public class GlobalParamInjector {

    public static void inject(HummerContext hmJSContext, String paramName, Map<String, Object> data) {
        // Any one of these three being missing means nothing is set, and paramName is not checked.
        if (hmJSContext == null || hmJSContext.getJsContext() == null || data == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");

            MFELogger.infoEvent("hummer_pay", map);
            MFETracker.trackEvent("", "hummer_pay", map);
        } else {
            Gson gson = new Gson();
            // The JSON is taken before the channel-id copy below, so the logged text shows the map
            // as it was passed in, without any trafficSourceChannelId added by that copy.
            String json = gson.toJson(data);
            HashMap<String, Object> map = new HashMap<>();
            map.put("injectGlobalParam", "inject data, set __UP_PDATA = " + json);
            MFELogger.infoEvent("hummer_pay", map);

            // Mirror a non-empty channel id into the traffic source channel id
            if (data.containsKey("didipayChannelId")) {
                Object channelIdObj = data.get("didipayChannelId");
                if (channelIdObj instanceof String) {
                    if (!TextUtils.isEmpty((String) channelIdObj)) {
                        // This writes into the caller's map, so that map must be mutable, or put
                        // throws UnsupportedOperationException. An existing trafficSourceChannelId
                        // is overwritten.
                        data.put("trafficSourceChannelId", data.get("didipayChannelId"));
                    }
                }
            }
            // The same map object, now holding any copied id, is handed to the JS context's set.
            hmJSContext.getJsContext().set(paramName, data);
        }
    }
}
