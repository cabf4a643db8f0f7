package com.didi.flp.data_structure;

/**
 * The nearest point of a road link to a location: its distance in metres, the point (GCJ-02
 * degrees) and the ends of the edge it lies on.
 */
public class WifiMinDistWrapper {

    public float dist;
    public float projLon;
    public float projLat;
    public LinkGeoPointGcj startPorj;
    public LinkGeoPointGcj endProj;
}
