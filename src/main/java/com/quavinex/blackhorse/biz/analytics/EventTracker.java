/*
 * Static entry point for analytics events: newEvent, event and create each pass the id unchanged
 * to Analytics.newEvent, so the three behave alike.
 */
package com.quavinex.blackhorse.biz.analytics;

import com.quavinex.blackhorse.biz.analysis.Analytics;

/**
 * 埋点入口：事件由 Analytics 的 EventBuilder 组装和上报。
 */
public final class EventTracker {

    /**
     * Private constructor, so only the static methods are used.
     */
    private EventTracker() {
    }

    public static Analytics.EventBuilder newEvent(String eventId) {
        return Analytics.newEvent(eventId);
    }

    public static Analytics.EventBuilder event(String eventId) {
        return Analytics.newEvent(eventId);
    }

    public static Analytics.EventBuilder create(String eventId) {
        return Analytics.newEvent(eventId);
    }
}
