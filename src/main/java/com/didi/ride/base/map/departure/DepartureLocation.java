/*
 * Plain mutable holder for one location fix: coordinates, altitude, speed, bearing, accuracy,
 * time, provider and coordinate type.
 */
package com.didi.ride.base.map.departure;

public final class DepartureLocation {
    public float speed;
    public double altitude;
    public String provider;
    public int coordinateType;
    public double latitude;
    public double longtitude;
    public long time;
    public float accuracy;
    public float bearing;
}
