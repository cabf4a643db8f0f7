package com.didi.common.navigation.data;

/**
 * A point the route passes: where it is, its index among the route's points and among the pass points.
 */
public class WayPoint {

    public com.didi.common.map.model.LatLng point;
    public int coorIndex;
    public int passPointIndex;
}
