package com.quavinex.blackhorse.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Either list may be null when the server omits its key.
 */
@SuppressWarnings("Deprecated")
public class SearchParkingSpot2 {

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot> parkingSpots;

    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;
}
