/*
 * Wraps the nearby no-parking spot list of the home-screen reply; each entry is a
 * RideNearbyNoParkingSpotInfo.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 骑行首页周边非停车点
 */
public class RideNearbyNoParkingSpot {
    @SerializedName("nearbyNoParkingSpotList")
    public List<RideNearbyNoParkingSpotInfo> nearbyNoParkingSpotList;
}
