package com.garmetro.finance.ray;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * Sends the pay pages' events, with the event's name as its label.
 */
public class RayTracker {

    public static void trackEvent(String eventId, String eventName, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, eventName, params);
    }
}
