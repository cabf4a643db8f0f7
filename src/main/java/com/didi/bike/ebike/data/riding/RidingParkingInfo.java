/*
 * Parking data for a ride, mapped by Gson: nearby spots, a cover radius, a no-parking tip, one
 * no-parking area and a list of them.
 */
package com.didi.bike.ebike.data.riding;

import com.didi.bike.ebike.data.search.NoParkingArea2;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RidingParkingInfo {
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot2> parkingSpots;
    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("noParkingTip")
    public String noParkingTip;
    @SerializedName("noParkingArea")
    public NoParkingArea2 noParkingArea;
    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea2> noParkingAreaList;
}
