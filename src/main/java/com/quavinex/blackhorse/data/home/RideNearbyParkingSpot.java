/*
 * Wraps the nearby parking spot list of the home-screen reply, one RideNearbyParkingSpotInfo per
 * spot.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 骑行首页周边停车点
 */
public class RideNearbyParkingSpot {
    @SerializedName("nearbyParkingSpotList")
    public List<RideNearbyParkingSpotInfo> nearbyParkingSpotList;
}
