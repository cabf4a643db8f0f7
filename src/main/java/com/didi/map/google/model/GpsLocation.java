/*
 * Mutable location fix with provider-name constants. Fields start at zero and provider and source
 * start empty, except bearing, which starts at -1.
 */
package com.didi.map.google.model;

public class GpsLocation {
    public final static String PROVIDER_GPS = "gps";
    public final static String PROVIDER_NETWORK = "network";

    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public int accuracy = 0;
    public float bearing = -1.00f;
    public int satelliteNum = 0;
    public float speed = 0.0f;
    public long time = 0;
    public String provider = "";
    public String source = "";
}
