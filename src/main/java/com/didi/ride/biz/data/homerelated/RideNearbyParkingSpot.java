/*
 * Gson wrapper that maps the nearbyParkingSpotList JSON key to a list of parking spot entries and
 * holds nothing else.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyParkingSpot {

    /**
     * 附近固定停车点
     */
    @SerializedName("nearbyParkingSpotList")
    public List<NearbyParkingSpotInfo> nearbyParkingSpotList;


}
