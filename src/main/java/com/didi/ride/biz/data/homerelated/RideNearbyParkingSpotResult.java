/*
 * Nearby parking reply that pairs region-shaped no-parking zones with spot-shaped parking points.
 * It also carries an integer distance by which region edges are extended.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.park.RegionParkZone;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyParkingSpotResult {

    /**
     * 返回结果列表，区域禁停区
     */
    @SerializedName("noParkingAreaList")
    public List<RegionParkZone> noParkingAreaList;

    /**
     * 返回结果列表，附近停车点
     */
    @SerializedName("nearbyParkingSpotList")
    public List<SpotParkZone> nearbyParkingSpotList;

    /**
     * 区域禁停区边缘的扩展距离
     */
    @SerializedName("regionEdgeExtendDis")
    public int regionEdgeExtendDis;

}
