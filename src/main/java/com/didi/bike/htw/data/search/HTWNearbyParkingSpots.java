/*
 * Gson-mapped parking spots near a searched point, with their cover radius. The list is read from
 * nearbyParkingSpotList.
 */
package com.didi.bike.htw.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HTWNearbyParkingSpots {
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<HTWParkingSpot> parkingSpots;
    @SerializedName("coverRadius")
    public int coverRadius;
}
