package com.didi.navi.core.model.car;

/**
 * The travel time of one segment of the route, as the traffic answer gives it.
 */
public class RouteGuidanceTrafficTime {
    /**
     * The index of the segment in the route.
     */
    public int segmentIndex;

    /**
     * The time to pass the segment, in seconds.
     */
    public int trafficTime;

    @Override
    public String toString() {
        return "RouteGuidanceTrafficTime{segmentIndex=" + segmentIndex + ", trafficTime=" + trafficTime + "}";
    }
}
