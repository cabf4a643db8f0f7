/*
 * A single string key naming the event sent when the map is touched.
 */
package com.didi.ofo.business.event;

public class OfoMapEvent {
    public static final String touchMapEvent = "ofo_touch_map_event";
}
