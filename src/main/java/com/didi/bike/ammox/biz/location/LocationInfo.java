package com.didi.bike.ammox.biz.location;

public class LocationInfo {
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * The same coordinates under the names other readers use; the providers set both pairs.
     */
    public double lat = 0.0;
    public double lng = 0.0;
    public float accuracy = 0.0f;
    public long timestamp;
    /**
     * The city the location lies in, as the location service last resolved it; -1 while unknown.
     */
    public int cityId = -1;

    /**
     * A coordinate of exactly 0.0 on either axis counts as missing, so points on the equator or
     * the prime meridian are rejected.
     */
    public boolean hasCoordinate() {
        return (latitude != 0.0 && longitude != 0.0);
    }

    public boolean isValid() {
        return hasCoordinate();
    }
}
