// Replacement for the map SDK's base of the options a bubble bitmap is drawn from (its package holds no
// file of this program), written from its subclass hawiinav route/BubbleBitmapOptions: the event's type
// and id, which its text form carries into the key a bitmap is cached under.
package com.didi.map.base.bubble;

public abstract class BaseBubbleBitmapOpt {

    private final String eventType;
    private final long eventId;

    protected BaseBubbleBitmapOpt(String eventType, long eventId) {
        this.eventType = eventType;
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public long getEventId() {
        return eventId;
    }

    public abstract void setNight(boolean night);

    /** The key the bitmap drawn from these options is cached under. */
    public abstract String getResourcePaths();

    @Override
    public String toString() {
        return eventType + "_" + eventId + "_";
    }
}
