package com.didi.payment.auth.feature.verify.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * Sends the verify dialog's events.
 */
public class VerifyTracker {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }
}
