/*
 * Home-screen reply with one Gson-mapped section per server key: nearby vehicles, parking spots,
 * no-parking spots, parking areas, power offer circles, operating regions and notice bubbles. Each
 * section may be null when its key is absent. getBubbleContent is the only derived value.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.ride.biz.data.parkingarea.ParkingAreaListResult;
import com.didi.ride.biz.data.parkingarea.ParkingAreaNotice;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RideHomeInfoResult {

    @SerializedName("nearbyParkingSpotResult")
    public RideNearbyParkingSpot nearbyParkingSpot;

    @SerializedName("bubbles")
    public ArrayList<ParkingAreaNotice> bubbles;

    /**
     * 停车区信息
     */
    @SerializedName("parkingAreaResult")
    public ParkingAreaListResult parkingAreaResult;

    @SerializedName("powerOfferCircleQueryResult")
    public RidePowerOfferCircleResult powerOfferCircleQuery;

    @SerializedName("nearbyVehicleResult")
    public RideNearbyVehicle nearbyVehicle;

    @SerializedName("nearbyNoParkingSpotResult")
    public RideNearbyNoParkingSpotResult nearbyNoParkingSpot;

    /**
     * 运营区数据
     */
    @SerializedName("opRegionResult")
    public RideOperationRegionResult operationRegion;

    /**
     * parkingTipType and bannerText have no SerializedName, so Gson reads them under their own
     * field names when present and otherwise leaves them at 0 and null.
     */
    public int parkingTipType;

    public String bannerText;

    /**
     * Returns the content of the first bubble only, and gives null when the list is null or empty,
     * so callers must handle a null string.
     */
    public String getBubbleContent() {
        if (CollectionUtils.isEmpty(bubbles)) {
            return null;
        }

        return bubbles.get(0).content;
    }

}
