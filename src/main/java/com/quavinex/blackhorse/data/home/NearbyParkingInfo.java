/*
 * Reply of the nearby test parking-spot query: a cover radius and the list of SpotParkZone spots.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.ride.biz.data.park.SpotParkZone;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p/>
 * 附近的停车点
 */
public class NearbyParkingInfo {

    @SerializedName("coverRadius")
    public int coverRadius;

    @SerializedName("nearbyParkingSpotList")
    public List<SpotParkZone> nearbyParkingSpotList;
}
