/*
 * A no-parking region from JSON that serves as a ParkZone: its getters return the Gson-filled
 * centre, region id and coordinate array unchanged, so code working with ParkZone can handle it
 * and ParkingSpot2 alike.
 */
package com.didi.bike.ebike.data.search;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.google.gson.annotations.SerializedName;

public class NoParkingArea2 implements ParkZone {
    @SerializedName("regionId")
    public String regionId;

    @SerializedName("centerLat")
    public double lat;

    @SerializedName("centerLng")
    public double lng;

    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    @Override
    public double getCenterLat() {
        return lat;
    }

    @Override
    public double getCenterLng() {
        return lng;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        return coordinates;
    }

}
