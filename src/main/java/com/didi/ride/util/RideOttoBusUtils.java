/*
 * Routes register, unregister and post calls to one static Otto bus, so all callers share a single
 * instance.
 */
package com.didi.ride.util;

import com.squareup.otto.Bus;

public class RideOttoBusUtils {
    private static Bus sBus = new Bus();

    private static Bus getBus() {
        return sBus;
    }

    public static void register(Object object) {
        getBus().register(object);
    }

    public static void unregister(Object object) {
        // Any exception, such as one for an object that was never registered, is printed to
        // standard output and not rethrown.
        try {
            getBus().unregister(object);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public static void post(Object object) {
        getBus().post(object);
    }
}
