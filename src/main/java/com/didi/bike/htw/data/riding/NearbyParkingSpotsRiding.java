/*
 * Gson-mapped list of parking spots near the rider during a trip, with the radius they cover. The
 * list is read from the nearbyParkingSpotList key.
 */
package com.didi.bike.htw.data.riding;

import com.didi.bike.htw.data.search.HTWParkingSpot;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 骑行中获取附近停车点
 */

public class NearbyParkingSpotsRiding {

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<HTWParkingSpot> parkingSpots;

    @SerializedName("coverRadius")
    public int coverRadius;
}
