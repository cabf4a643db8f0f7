/*
 * Forwards an event id and its parameter map unchanged to the Omega SDK's trackEvent call.
 */
package com.didi.sdk.payment.newwallet.analytics;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

@Deprecated
public class EventTracker {

    public static void trackEvent(String evenId, HashMap<String, Object> params) {
        OmegaSDK.trackEvent(evenId, params);
    }

}
