/*
 * Holds a coverRadius and the no-parking zones read from the key nearbyNoParkingSpotList.
 */
package com.didi.bike.htw.data.search.noparking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 周边禁停区返回信息
 */
public class NoParkingSpotsResult {

    @SerializedName("coverRadius")
    public int coverRadius;
    @SerializedName("nearbyNoParkingSpotList")
    public ArrayList<NoParkingSpot> parkingSpots;
}
