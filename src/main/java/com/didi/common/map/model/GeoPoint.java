/*
 * Fixed-point coordinate that holds latitude and longitude as whole micro-degrees and converts to
 * and from LatLng.
 */
package com.didi.common.map.model;

/**
 * A point in micro-degrees (degrees times 1e6), as map engines store them.
 */
public class GeoPoint {

    private int mLatitudeE6;
    private int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    public GeoPoint(LatLng latLng) {
        // Rounds to the nearest micro-degree, so 39.9042 becomes 39904200. Altitude is dropped,
        // and a null LatLng throws NullPointerException.
        this((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    public LatLng toLatLng() {
        return new LatLng(mLatitudeE6 / 1e6, mLongitudeE6 / 1e6);
    }
}
