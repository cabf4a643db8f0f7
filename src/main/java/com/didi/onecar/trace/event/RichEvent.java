/*
 * Pairs a tracking Event with the time string of its collection and renders the event's attributes
 * as text.
 */
package com.didi.onecar.trace.event;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;
import java.util.Set;

/**
 * 记录事件及其采集时间
 */
public class RichEvent {
    private Event mEvent;

    private String mTime;

    /**
     * event must be non-null, because getEventId and show dereference it.
     */
    public RichEvent(Event event, String time) {
        this.mEvent = event;
        this.mTime = time;
    }

    public String getEventId() {
        return mEvent.getEventId();
    }

    public Event getEvent() {
        return mEvent;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * Writes one key->value line per attribute in the map's key-set order, with values passed
     * through String.valueOf, so {page=home} gives "page->home\n" and a null value prints as null.
     */
    public String show() {
        StringBuilder builder = new StringBuilder();
        Map<String, Object> objMap = mEvent.getAllAttrs();
        Set<String> objSet = objMap.keySet();
        for (String s : objSet) {
            builder.append(s);
            builder.append("->");
            builder.append(String.valueOf(objMap.get(s)));
            builder.append("\n");
        }

        return builder.toString();
    }
}
