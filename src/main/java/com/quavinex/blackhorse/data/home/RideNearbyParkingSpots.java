/*
 * Reply of RideParkingSpotsReq: an int regionEdgeExtendDis plus separate lists of parking spots
 * and no-parking areas.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyParkingSpots {

    @SerializedName("regionEdgeExtendDis")
    public int regionEdgeExtendDis;

    /**
     * Reuses the info types of the home-screen reply.
     */
    @SerializedName("nearbyParkingSpotList")
    public List<RideNearbyParkingSpotInfo> nearbyParkingSpotList;

    //停车区域不在骑行可用范围内的信息列表
    @SerializedName("noParkingAreaList")
    public List<RideNearbyNoParkingSpotInfo> noParkingAreaList;

}
