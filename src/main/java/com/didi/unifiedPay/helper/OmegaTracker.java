/*
 * Sends analytics events through OmegaSDK, either with or without a category. It also passes each
 * event name to CarLogger.emptyLog, which does nothing.
 */
package com.didi.unifiedPay.helper;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaTracker {
    private final static String tag = "e";

    public static void trackEventWithParams(String eventName, String categoryId, Map<String, Object> params) {
        CarLogger.emptyLog(tag, "trackEvent:" + eventName);
        OmegaSDK.trackEvent(eventName, categoryId, params);
    }

    public static void trackEvent(String eventName, Map<String, Object> params) {
        CarLogger.emptyLog(tag, "trackEvent:" + eventName);
        OmegaSDK.trackEvent(eventName, params);
    }

    public static void trackEventValue(String eventName, String key, String value) {
        CarLogger.emptyLog(tag, "trackEvent:" + eventName);
        final Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        // Builds a one-entry map and sends it with an empty category.
        OmegaSDK.trackEvent(eventName, "", params);
    }

}
