package com.didi.payment.hummer.tracker;

import com.didi.payment.base.tracker.PayTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier pages' event tracker (the script's "UPTracker"): an event goes out through the pay
 * modules' tracker with its parameters; one with no name is dropped.
 */
public class UPTracker {

    public static void trackEvent(String eventName, Map<String, Object> params) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        PayTracker.getTracker().trackEvent(eventName, params == null ? new HashMap<String, Object>() : params);
    }
}
