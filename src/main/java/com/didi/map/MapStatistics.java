package com.didi.map;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/**
 * The map's statistics: an event of the map SDK, with its attributes, goes to the app's Omega tracker.
 */
public final class MapStatistics {

    private MapStatistics() {
    }

    public static void track(String eventId, Map<String, Object> attrs) {
        Omega.trackEvent(eventId, attrs);
    }
}
