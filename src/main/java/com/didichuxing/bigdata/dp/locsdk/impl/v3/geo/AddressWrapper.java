/*
 * Immutable record pairing a reverse-geocoding result with the longitude and latitude it was
 * resolved for and the wall-clock time the record was created; the manager compares these
 * coordinates and that time against new fixes to decide when to query again.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class AddressWrapper {
    private double mLatitude;
    private double mLongitude;
    private long mReverseTime;
    private ReverseGeoResult mReverseAddress;

    /**
     * Arguments come longitude first, and the reverse time is stamped now, at construction, rather
     * than taken from the fix or the response.
     */
    public AddressWrapper(double lng, double lat, ReverseGeoResult reverseAddress) {
        mReverseTime = System.currentTimeMillis();
        mLongitude = lng;
        mLatitude = lat;
        mReverseAddress = reverseAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getReverseTime() {
        return mReverseTime;
    }

    public ReverseGeoResult getReverseAddress() {
        return mReverseAddress;
    }

    @Override
    public String toString() {
        return "AddressWrapper{" +
                "mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mReverseTime=" + mReverseTime +
                ", mReverseAddress=" + mReverseAddress +
                '}';
    }
}
