package com.didi.sdk.map.mappoiselect.model;

/**
 * The user's location sent with start point requests.
 */
public class UserLocation {

    public double lat;
    public double lng;
    public float accuracy;
    public String provider;
}
