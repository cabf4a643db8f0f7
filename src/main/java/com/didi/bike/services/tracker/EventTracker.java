/*
 * Service that tracks events by id with a context map, and can flush them.
 */
package com.didi.bike.services.tracker;

import com.didi.bike.services.ServiceInitializer;

import java.util.Map;

public interface EventTracker extends ServiceInitializer {
    void track(String eventId, Map<String, Object> eventContext);
    void flush();
}
