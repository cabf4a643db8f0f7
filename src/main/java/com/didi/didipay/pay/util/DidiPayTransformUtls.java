package com.didi.didipay.pay.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small conversions for display and tracking.
 */
public class DidiPayTransformUtls {

    /** An agreement's name as it stands in a sentence: 《name》; empty for no name. */
    public static String createProtocol(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return "《" + name + "》";
    }

    /** The same map with Object values, as the trackers take it; null gives an empty map. */
    public static Map<String, Object> changeMapStringInObject(Map<String, String> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }
}
