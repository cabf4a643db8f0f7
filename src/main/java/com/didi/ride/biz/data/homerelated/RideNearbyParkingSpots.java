/*
 * Gson-mapped set of nearby parking data: parking spot and no-parking lists, an edge extension
 * distance and the area status. areaStatus has no @SerializedName, so Gson reads it under the key
 * "areaStatus", the field's own name.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.park.NearbyNoParkingSpotInfo;
import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyParkingSpots {

    /**
     * 车点
     */
    @SerializedName("nearbyParkingSpotList")
    public List<NearbyParkingSpotInfo> nearbyParkingSpotList;

    /**
     * 禁停区
     */
    @SerializedName("noParkingAreaList")
    public List<NearbyNoParkingSpotInfo> noParkingAreaList;

    /**
     * 扩展边距
     */
    @SerializedName("regionEdgeExtendDis")
    public int regionEdgeExtendDis;

    /**
     * 区域信息
     */
    public RideAreaStatus areaStatus;
}
