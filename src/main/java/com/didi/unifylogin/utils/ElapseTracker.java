package com.didi.unifylogin.utils;

import java.util.Map;

/**
 * Reports how long a step of the login took, as a tracking event with its kind and values.
 */
public final class ElapseTracker {

    private static final ElapseTracker INSTANCE = new ElapseTracker();

    private ElapseTracker() {
    }

    public static ElapseTracker getInstance() {
        return INSTANCE;
    }

    public void track(String kind, String eventId, Map<String, Object> values) {
        TrackEvent event = new TrackEvent(eventId).add("kind", kind);
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                event.add(entry.getKey(), entry.getValue());
            }
        }
        event.send();
    }
}
