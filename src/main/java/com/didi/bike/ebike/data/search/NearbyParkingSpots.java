/*
 * Holds nearby parking spots and no-parking areas from JSON, plus an isDrag flag. The single area
 * and the tip have no SerializedName, so Gson matches them by field name.
 */
package com.didi.bike.ebike.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Data - 附近停车点
 */

public class NearbyParkingSpots {
    public boolean isDrag;

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<BHParkingSpot> parkingSpots;

    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;

    public NoParkingArea noParkingArea;
    public String noParkingTip;

}
