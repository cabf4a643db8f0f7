package com.didi.flp.data_structure;

/**
 * A way point of a road link as the road-net lookup gives it: Mercator x (lon) and y (lat) in
 * whole metres.
 */
public class LinkGeoPoint {

    public int lon;
    public int lat;
}
