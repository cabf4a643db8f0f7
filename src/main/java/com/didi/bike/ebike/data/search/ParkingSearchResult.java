/*
 * Parking search reply: the two lists come from annotated JSON keys, while noParkingArea, ready
 * and tip carry no annotation, so Gson matches them by field name.
 */
package com.didi.bike.ebike.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkingSearchResult {
    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea2> noParkingAreaList;

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot2> parkingSpots;

    public NoParkingArea2 noParkingArea;

    public boolean ready;

    public String tip;

}
