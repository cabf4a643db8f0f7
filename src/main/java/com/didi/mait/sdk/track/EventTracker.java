/*
 * Keeps one Tracker callback per app id in a static concurrent map and forwards trackEvent calls
 * to it; events for an app id with no tracker are dropped.
 */
package com.didi.mait.sdk.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件上报统一入口
 */
public class EventTracker {

    public interface Tracker {
        void onEvent(String event, Map<String, Object> params);
    }

    private static Map<String, Tracker> trackerMap = new ConcurrentHashMap<>();

    public static void addEventTracker(String appId, Tracker tracker) {
        // The first registration wins, so a later tracker for the same appId, or a null one, is
        // ignored; a null appId throws, because ConcurrentHashMap rejects null keys.
        if (!trackerMap.containsKey(appId) && tracker != null) {
            trackerMap.put(appId, tracker);
        }
    }

    public static void trackEvent(String appId, String event, Map<String, Object> params) {
        Tracker tracker = trackerMap.get(appId);
        if (tracker != null) {
            tracker.onEvent(event, params);
        }
    }
}
