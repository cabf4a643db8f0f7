/*
 * Combined home-screen reply of RideHomeRelatedReq: operating regions, nearby vehicles, parking
 * and no-parking spots, power-off circles and parking areas, each under its own JSON key.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RidePowerOfferCircle;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.parkingarea.RideFixedSpotParkingArea;

/**
 * 骑行首页相关数据
 */
public class RideHomeRelated {

    @SerializedName("opRegionResult")
    public RideOperationRegion operationRegion;

    @SerializedName("nearbyVehicleResult")
    public RideNearbyVehicle nearbyVehicle;

    @SerializedName("nearbyParkingSpotResult")
    public RideNearbyParkingSpot nearbyParkingSpot;

    @SerializedName("nearbyNoParkingSpotResult")
    public RideNearbyNoParkingSpot nearbyNoParkingSpot;

    @SerializedName("powerOfferCircleQueryResult")
    public RidePowerOfferCircle powerOfferCircleQuery;

    @SerializedName("parkingAreaResult")
    public RideFixedSpotParkingArea parkingAreaResult;


    public String traceId;

    /**
     * Returns the city of the first operating region, or -1 when the region result is null or its
     * list is empty; later regions are ignored.
     */
    public int getOperationRegionCityId() {
        if (operationRegion == null || CollectionUtil.isEmpty(operationRegion.opRegionList)) {
            return -1;
        }
        return operationRegion.opRegionList.get(0).cityId;
    }
}
