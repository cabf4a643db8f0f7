/*
 * Gson wrapper for the list of nearby no-parking zones, each one a RegionParkZone.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.park.RegionParkZone;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyNoParkingSpotResult {

    @SerializedName("nearbyNoParkingSpotList")
    public List<RegionParkZone> nearbyNoParkingSpotList;

}
