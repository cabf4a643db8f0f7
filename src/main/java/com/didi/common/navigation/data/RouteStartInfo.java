package com.didi.common.navigation.data;

/**
 * Where and how a route starts: the position, heading, speed and vehicle at that moment.
 */
public class RouteStartInfo {

    public double latitude;
    public double longitude;
    public double speed;
    public int vehicleType;
    public float heading;
    public long timestamp;
}
