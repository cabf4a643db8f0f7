/*
 * Holds the parking spots near an ongoing ride and their coverRadius, reading the list from the
 * key nearbyParkingSpotList into ParkingSpot2 objects.
 */
package com.didi.bike.htw.data.riding;

import com.didi.bike.htw.data.search.ParkingSpot2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户行程中接口返回的车桩信息
 */
public class RidingParkingSpots {

    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot2> parkingSpots;
}
