/*
 * Geofence region read by Gson and exposed as a ParkZone, so it can be handled like any other park
 * zone. The getters turn the nullable centerPoint and coordinates into plain values: a missing
 * center reads as latitude and longitude 0, and an absent or empty coordinate list gives null
 * rather than an empty array.
 */
package com.didi.ride.biz.data.fence;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RideGeoFenceInfo implements ParkZone, Serializable {

    /**
     * cityId : integer
     * regionId : string
     * regionName: string
     * centerPoint.lat
     * centerPoint.lng
     * coordinates*.lat
     * coordinates*.lng
     */
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("regionName")
    public String regionName;

    @SerializedName("centerPoint")
    public RideLatLng centerPoint;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @Override
    public double getCenterLat() {
        return centerPoint != null ? centerPoint.latitude : 0;
    }

    @Override
    public double getCenterLng() {
        return centerPoint != null ? centerPoint.longitude : 0;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        // Callers must check for null here, because an empty list never becomes a zero-length
        // array.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        // Passing a zero-length array lets toArray size the result, so a list of three points
        // becomes a new three-element array.
        return coordinates.toArray(new RideLatLng[0]);
    }

}
