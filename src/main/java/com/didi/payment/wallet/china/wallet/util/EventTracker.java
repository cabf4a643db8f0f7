/*
 * Thin static wrapper that forwards an event id and its parameter map unchanged to
 * OmegaSDK.trackEvent.
 */
package com.didi.payment.wallet.china.wallet.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * 事件埋点上报
 */
public class EventTracker {

    public static void trackEvent(String event_id, HashMap<String, Object> params) {
        OmegaSDK.trackEvent(event_id, params);
    }

}
