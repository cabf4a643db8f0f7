/*
 * Maps the nearby parking reply used during a ride: parking spots, one no-parking area, a list of
 * no-parking areas, a tip text and a cover radius.
 */
package com.quavinex.blackhorse.data.riding;

import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.search.NoParkingArea;
import com.quavinex.blackhorse.data.search.ParkingSpot;

import java.util.ArrayList;

public class NearbyParkingSpotsRiding {
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot> parkingSpots;

    /**
     * Both a single no-parking area and a list are read; either one is null when its key is
     * absent.
     */
    @SerializedName("noParkingArea")
    public NoParkingArea noParkingArea;

    @SerializedName("noParkingTip")
    public String noParkingTip;
    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;
}
