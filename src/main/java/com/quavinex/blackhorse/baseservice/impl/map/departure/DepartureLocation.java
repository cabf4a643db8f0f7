/*
 * Plain holder of one location fix: coordinates, altitude, speed, bearing, provider, time,
 * accuracy and coordinate type.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

public final class DepartureLocation {
    public double latitude;
    public double longtitude;
    public double altitude;
    public float speed;
    public String provider;
    public float bearing;
    public long time;
    public float accuracy;
    public int coordinateType;
}
