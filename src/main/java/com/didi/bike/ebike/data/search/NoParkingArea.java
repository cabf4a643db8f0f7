/*
 * Describes a no-parking region from JSON, with its id, center and polygon, and exposes them
 * through the IParkInfo getters. Unlike BHParkingSpot, it keeps the default equals and hashCode,
 * so two instances match only if they are the same object.
 */
package com.didi.bike.ebike.data.search;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.IParkInfo;
import com.google.gson.annotations.SerializedName;

public class NoParkingArea implements IParkInfo {
    @SerializedName("regionId")
    public String regionId;
    @SerializedName("centerLat")
    public double lat;
    @SerializedName("centerLng")
    public double lng;

    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        return coordinates;
    }
}
