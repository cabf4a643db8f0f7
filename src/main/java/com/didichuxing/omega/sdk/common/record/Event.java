/*
 * Holds one analytics event whose id and creation time are fixed when it is built, while its
 * attributes can keep growing. Each attribute method locks the event, and getAllAttrs and eventMap
 * hand back new maps, so callers can read or change those maps without touching the event's own.
 */
package com.didichuxing.omega.sdk.common.record;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: its id, time and attributes.
 */
public class Event {
    private final String mEventId;
    private final long mTs;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public Event(String eventId) {
        this(eventId, null);
    }

    public Event(String eventId, Map<String, Object> attrs) {
        mEventId = eventId;
        // The time is taken when the event object is built, not when it is tracked, so an event
        // built early and tracked later keeps the earlier stamp.
        mTs = System.currentTimeMillis();
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    public String getEventId() {
        return mEventId;
    }

    public long getTs() {
        return mTs;
    }

    public synchronized void putAttr(String key, Object value) {
        mAttrs.put(key, value);
    }

    public synchronized void putAllAttrs(Map<String, ?> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    public synchronized Object getAttr(String key) {
        return mAttrs.get(key);
    }

    public synchronized Map<String, Object> getAllAttrs() {
        return new HashMap<>(mAttrs);
    }

    /**
     * The event as sent: the attributes with "ak" (event id) and "at" (time) added.
     */
    public synchronized Map<String, Object> eventMap() {
        // The id and time are put after the copy, so attributes named ak or at are overwritten in
        // the sent map but stay unchanged on the event itself.
        Map<String, Object> map = new HashMap<>(mAttrs);
        map.put("ak", mEventId);
        map.put("at", mTs);
        return map;
    }

    public synchronized void putGpsLocation(double latitude, double longitude) {
        mAttrs.put("lat", latitude);
        mAttrs.put("lng", longitude);
    }
}
