package com.garmetro.finance.hebe.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the hebe pages' events to Omega; the attribute maps given are merged in order, a later
 * key replacing an earlier one.
 */
public final class Analytics {

    private Analytics() {
    }

    @SafeVarargs
    public static void trackEvent(String eventId, Map<String, ?>... attrs) {
        Map<String, Object> merged = new HashMap<>();
        if (attrs != null) {
            for (Map<String, ?> map : attrs) {
                if (map != null) {
                    merged.putAll(map);
                }
            }
        }
        OmegaSDK.trackEvent(eventId, merged);
    }

    @SafeVarargs
    public static void report(String eventId, Map<String, ?>... attrs) {
        trackEvent(eventId, attrs);
    }
}
