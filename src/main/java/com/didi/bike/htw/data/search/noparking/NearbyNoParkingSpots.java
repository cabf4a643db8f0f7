/*
 * Gson-mapped list of nearby no-parking spots with their cover radius. The field parkingSpots is
 * read from the nearbyNoParkingSpotList key.
 */
package com.didi.bike.htw.data.search.noparking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearbyNoParkingSpots {
    @SerializedName("nearbyNoParkingSpotList")
    public ArrayList<NoParkingSpot> parkingSpots;
    @SerializedName("coverRadius")
    public int coverRadius;
}
