package com.didi.aoe.stat;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The model events (init, release, per-run figures) go to the app's event tracking (Omega).
 * report, track and trackEvent are the names the clients of two generations use for the same.
 */
public class TrackUtils {

    public static void report(String eventId, Map params) {
        trackEvent(eventId, params);
    }

    public static void report(String eventId, String key, String value) {
        trackEvent(eventId, single(key, value));
    }

    public static void track(String eventId, Map params) {
        trackEvent(eventId, params);
    }

    public static void track(String eventId, String key, String value) {
        trackEvent(eventId, single(key, value));
    }

    @SuppressWarnings("unchecked")
    public static void trackEvent(String eventId, Map params) {
        if (eventId == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
                if (e.getKey() != null) {
                    attrs.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        }
        OmegaSDK.trackEvent(eventId, attrs);
    }

    private static Map<String, Object> single(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        if (key != null) {
            map.put(key, value);
        }
        return map;
    }
}
