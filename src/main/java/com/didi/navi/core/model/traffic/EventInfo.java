/*
 * Holds one traffic event reported along a route as public mutable fields, including its start and
 * end coordinates and indices and a progress value. Equality depends only on eventId, so two
 * events with the same id compare equal even when every other field differs.
 */
package com.didi.navi.core.model.traffic;

import com.didi.map.outer.model.LatLng;

public class EventInfo {
    public int eventId;
    public int eventType;
    public int informType;
    public int shapeType;
    public int speed;
    public int eventLevel;
    public int eventSource;
    public int coordStart;
    public int eventFlag;
    public int coordEnd;
    public int eventExtra;
    public String message;
    public int startIndex = 0;
    public int endIndex = 0;

    public float progress = 0f;

    //起点
    public LatLng startPoint = new LatLng(0,0);
    //终点
    public LatLng endPoint = new LatLng(0,0);

    /**
     * Prints only the id, type, inform type, shape, speed and coordinate fields plus the message;
     * level, source, flags, indices, progress and points are left out.
     */
    @Override
    public String toString() {
        return "eventId:" + eventId + ", eventType:" + eventType + ", informType:" + informType + ", shapeType:"
                + shapeType + ", speed:" + speed + ", coorStart:" + coordStart + ", coorEnd:" + coordEnd + ", msg:"
                + message;
    }

    /**
     * A null or non-EventInfo argument yields false; otherwise the result is eventId equality
     * alone, so ids 7 and 7 are equal whatever their messages.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof EventInfo)) {
            if (((EventInfo) obj).eventId == eventId) {
                equal = true;
            }
        }

        return equal;
    }
}
