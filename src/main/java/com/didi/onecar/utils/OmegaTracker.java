package com.didi.onecar.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * The analytics calls of {@link OmegaUtils} under the name the component pages use, with the
 * labelled event and the global value under their names here.
 */
public class OmegaTracker extends OmegaUtils {

    /** The event with a label. */
    public static void trackEvent(String eventId, String label) {
        OmegaSDK.trackEvent(eventId, label);
    }

    /** A value sent with every event from now on. */
    public static void addGlobalParam(String key, Object value) {
        putGlobal(key, value);
    }
}
