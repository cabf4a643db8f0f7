/*
 * Plain mutable holder for one position fix: provider, time, latitude, longtitude, accuracy,
 * altitude, speed, bearing and a numeric coordinate type.
 */
package com.didi.map.poiconfirm.model;

public final class Location {
    public String provider;
    public long time;
    public double latitude;
    public double longtitude;
    public float accuracy;
    public double altitude;
    public float speed;
    public float bearing;

    /*
     *  Type of coordinate system
     */
    public int coordinateType;
}
