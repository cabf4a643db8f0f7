package com.didi.flp.data_structure;

/**
 * A way point of a road link in GCJ-02 degrees, made from a {@link LinkGeoPoint}.
 */
public class LinkGeoPointGcj {

    public double lon;
    public double lat;
}
