package com.didichuxing.dfbasesdk.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The face SDK's event bus (Otto): pages post their outcome (an agreement signed or denied) and the
 * waiting watcher, registered for it, hears it once and unregisters.
 */
public final class BusUtils {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusUtils() {
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    /** Unregisters the subscriber; one that is not (or no longer) registered is left as it is. */
    public static void unregister(Object subscriber) {
        try {
            BUS.unregister(subscriber);
        } catch (IllegalArgumentException e) {
            LogUtils.d("BusUtils", "not registered: " + subscriber);
        }
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
