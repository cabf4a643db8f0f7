/*
 * Collects an event's name and attributes in a Builder, then hands them to PayTracker's tracker.
 * tag on the shared instance starts a fresh Builder on every call, so events never share a name or
 * attributes. send creates the event from the joined name, adds the attributes and tracks it.
 */
package com.didi.payment.base.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an event from tags: the tags joined by "_" name it, action and put add attributes, and
 * send tracks it through PayTracker.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public Builder tag(String tag) {
        return new Builder().tag(tag);
    }

    public static class Builder {
        private final StringBuilder name = new StringBuilder();
        private final Map<String, Object> attrs = new HashMap<>();

        public Builder tag(String tag) {
            if (tag != null && !tag.isEmpty()) {
                // Null and empty tags are skipped, so tag("pay").tag("").tag("ok") names the event
                // "pay_ok".
                if (name.length() > 0) {
                    name.append('_');
                }
                name.append(tag);
            }
            return this;
        }

        public Builder action(String action) {
            attrs.put("action", action);
            return this;
        }

        public Builder put(String key, Object value) {
            if (key != null && value != null) {
                attrs.put(key, value);
            }
            return this;
        }

        public void send() {
            PayTracker.getTracker().createEvent(name.toString()).attrs(attrs).track();
        }
    }
}
