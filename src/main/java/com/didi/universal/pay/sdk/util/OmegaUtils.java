package com.didi.universal.pay.sdk.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * The universal cashier's analytics events.
 */
public class OmegaUtils {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
