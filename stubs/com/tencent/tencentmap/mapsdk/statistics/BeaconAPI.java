// Stand-in for the Tencent map SDK's statistics upload (Beacon): an analytics host that is not
// rebuilt. It keeps the accumulated events in memory, so they can be read back, and sends nothing.
package com.tencent.tencentmap.mapsdk.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeaconAPI {

    /** One accumulated event. */
    public static final class Event {
        public final String name;
        public final boolean success;
        public final long time;
        public final Map<String, String> data;

        Event(String name, boolean success, long time, Map<String, String> data) {
            this.name = name;
            this.success = success;
            this.time = time;
            this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        }
    }

    private static final int MAX_EVENTS = 500;
    private static final List<Event> EVENTS = new ArrayList<>();

    private BeaconAPI() {
    }

    /** Keeps the event; the oldest ones are dropped beyond {@value #MAX_EVENTS}. */
    public static synchronized void accumulateEvent(String name, boolean success, long time, Map<String, String> data) {
        if (EVENTS.size() >= MAX_EVENTS) {
            EVENTS.remove(0);
        }
        EVENTS.add(new Event(name, success, time, data));
    }

    /** The events kept so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }
}
