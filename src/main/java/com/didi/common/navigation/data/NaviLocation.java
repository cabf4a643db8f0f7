package com.didi.common.navigation.data;

/**
 * A location as the navigation engine takes it.
 */
public class NaviLocation {

    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float direction;
    public float velocity;
    public long time;
    public String provider;
}
