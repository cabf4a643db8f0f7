/*
 * Forwards an event name, label and attribute map unchanged to OmegaSDK.trackEvent.
 */
package com.valrelin.function.tracking;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * description : Omega 上报
 **/
public class OmegaTracker {

    public static void trackEvent(String event, String label, Map<String, Object> map) {
        OmegaSDK.trackEvent(event, label, map);
    }
}
