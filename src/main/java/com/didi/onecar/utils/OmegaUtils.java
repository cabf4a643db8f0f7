package com.didi.onecar.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Short calls into the analytics SDK for the onecar pages.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDK.trackEvent(eventId, attrs);
    }

    /** The event with one attribute: key = value. */
    public static void trackEvent(String eventId, String key, String value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        OmegaSDK.trackEvent(eventId, attrs);
    }

    /** A value sent with every event from now on. */
    public static void putGlobal(String key, Object value) {
        OmegaSDK.putGlobalKV(key, value);
    }
}
