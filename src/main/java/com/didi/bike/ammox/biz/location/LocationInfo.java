package com.didi.bike.ammox.biz.location;

public class LocationInfo {
    public double lat = 0.0;
    public double lng = 0.0;
    public float accuracy = 0.0f;
    public long timestamp;

    /**
     * A coordinate of exactly 0.0 on either axis counts as missing, so points on the equator or
     * the prime meridian are rejected.
     */
    public boolean hasCoordinate() {
        return (lat != 0.0 && lng != 0.0);
    }

    public boolean isValid() {
        return hasCoordinate();
    }
}
