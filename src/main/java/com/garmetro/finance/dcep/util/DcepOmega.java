/*
 * Sends analytics events through Omega after logging the event id at debug level; the attrs
 * overload forwards the map unchanged.
 */
package com.garmetro.finance.dcep.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class DcepOmega {

    public static void trackEvent(String eventId) {
        DcepLogger.debug("omega eventId=%s", eventId);
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        DcepLogger.debug("omega eventId=%s attrs", eventId, attrs);
        Omega.trackEvent(eventId, attrs);
    }
}
