/*
 * Gson target for parking data during a ride: nearby spots, no-parking areas, a cover radius, a
 * single no-parking area and a tip text.
 */
package com.didi.bike.ebike.data.riding;

import com.didi.bike.ebike.data.search.BHParkingSpot;
import com.didi.bike.ebike.data.search.NoParkingArea;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 骑行中的附近停车点
 */
public class NearbyParkingSpotsRiding {
    /**
     * Mapped from nearbyParkingSpotList and stays null when that key is absent.
     */
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<BHParkingSpot> parkingSpots;
    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;
    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("noParkingArea")
    public NoParkingArea noParkingArea;
    @SerializedName("noParkingTip")
    public String noParkingTip;
}
