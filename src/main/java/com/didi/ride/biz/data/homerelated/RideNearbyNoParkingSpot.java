/*
 * Gson wrapper that maps the nearbyNoParkingSpotList JSON key to a list of no-parking spot entries
 * and holds nothing else.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.park.NearbyNoParkingSpotInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideNearbyNoParkingSpot {

    /**
     * 附近禁停区
     */
    @SerializedName("nearbyNoParkingSpotList")
    public List<NearbyNoParkingSpotInfo> nearbyNoParkingSpotList;


}
