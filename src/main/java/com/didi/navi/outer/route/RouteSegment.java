/*
 * Holds one named chunk of raw segment bytes with its traffic events; events starts as an empty
 * list while data and name start null.
 */
package com.didi.navi.outer.route;

import com.didi.navi.core.model.traffic.EventInfo;

import java.util.ArrayList;

public class RouteSegment {
    public byte[] data;
    public ArrayList<EventInfo> events = new ArrayList<>();
    public String name = null;

}
