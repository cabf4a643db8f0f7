/*
 * Holds two fixed sets of event ids, filled once in the static initializer, and answers membership
 * queries on them. The render set holds both startup ids plus map_create_finish and
 * main_render_time, so every startup event is also a render event.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import java.util.HashSet;
import java.util.Set;

public class EventWhitelist {

    private static final Set<String> startupEventIds = new HashSet<>();
    private static final Set<String> renderEventIds = new HashSet<>();

    static {
        startupEventIds.add("main_launching");
        startupEventIds.add("app_launch_time");

        renderEventIds.add("map_create_finish");
        renderEventIds.add("main_launching");
        renderEventIds.add("app_launch_time");
        renderEventIds.add("main_render_time");
    }

    /**
     * A null id returns false, because HashSet allows null lookups.
     */
    public static boolean isStartupEvent(String eventId) {
        if (startupEventIds.contains(eventId)) {
            return true;
        }
        return false;
    }

    public static boolean isRenderEvent(String eventId) {
        if (renderEventIds.contains(eventId)) {
            return true;
        }
        return false;
    }
}
