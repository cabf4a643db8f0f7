/*
 * Forwards SDK setup and event tracking straight to OmegaSDK, adding no checks of its own.
 */
package com.valrelin.function.trance;

import android.content.Context;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class OmegaUtils {

    public static void init(Context context) {
        OmegaSDK.init(context);
    }

    public static void trackEvent(final String eventId, final Map<String, Object> properties) {
        OmegaSDK.trackEvent(eventId, properties);
    }

    public static void trackEvent(
            final String eventId, final String eventLabel, final Map<String, Object> properties) {
        OmegaSDK.trackEvent(eventId, eventLabel, properties);
    }
}
