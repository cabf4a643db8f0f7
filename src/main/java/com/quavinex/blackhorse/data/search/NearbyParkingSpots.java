/*
 * Nearby-parking reply holding parking spots and no-parking areas. mapTrigger has no
 * @SerializedName, so Gson reads it under its own field name.
 */
package com.quavinex.blackhorse.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearbyParkingSpots {

    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot> parkingSpots;

    @SerializedName("noParkingAreaList")
    public ArrayList<NoParkingArea> noParkingAreaList;

    /**
     * 特殊字段，判断车辆是否触发了地图上的服务区
     */
    public boolean mapTrigger;

}
