/*
 * Describes one route stretch by start and end indices and points, with a type and traffic values
 * defaulting to zero.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

public class RouteSegment {
    public int startIndex;
    public int endIndex;
    public int type;
    public int trafficLevel = 0;
    public int congestion = 0;
    public LatLng startPoint;
    public LatLng endPoint;
}
