package com.didi.sdk.map.mappoiselect.model;

/**
 * A location of the user as the start point code keeps it (longtitude is spelt as its users do).
 */
public class Location {

    public double latitude;
    public double longtitude;
    public double altitude;
    public float accuracy;
    public float bearing;
    public float speed;
    public long time;
    public String provider;
    public int coordinateType;
}
