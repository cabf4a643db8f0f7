// Replacement for the scanner's event-tracking hook (its package came without files): one event
// with its parameters, which the app hands to its own tracking.
package com.didi.tracking.event;

import java.util.Map;

public interface EventTracker {
    void trackEvent(String eventName, Map<String, Object> params);
}
