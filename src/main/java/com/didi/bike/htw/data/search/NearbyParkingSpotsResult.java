/*
 * Holds a coverRadius and the nearby spot list, with the same keys and shape as
 * RidingParkingSpots.
 */
package com.didi.bike.htw.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 周边车桩返回的内容
 */
public class NearbyParkingSpotsResult {

    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot2> parkingSpots;
}
