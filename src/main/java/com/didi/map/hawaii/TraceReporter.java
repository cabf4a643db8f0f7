package com.didi.map.hawaii;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the map SDK's trace messages (see {@code trace.HawaiiTrace}) as analytics events.
 */
public class TraceReporter {

    private TraceReporter() {
    }

    /**
     * Tracks one event named {@code eventId} carrying the message.
     */
    public static void report(String eventId, String msg) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("msg", msg);
        Omega.trackEvent(eventId, attrs);
    }
}
