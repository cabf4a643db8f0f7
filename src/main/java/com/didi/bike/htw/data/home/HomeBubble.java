/*
 * Response of the home request, grouping operation regions, nearby vehicles, parking spots and
 * no-parking areas under their JSON names, plus the showBubble and title fields the client uses.
 */
package com.didi.bike.htw.data.home;

import com.didi.bike.htw.data.search.HTWNearbyParkingSpots;
import com.didi.bike.htw.data.search.noparking.NearbyNoParkingSpots;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;

public class HomeBubble {

    @SerializedName("opRegionResult")
    public OperateRegionList operationArea;

    @SerializedName("nearbyVehicleResult")
    public NearbyBikes nearbyBikes;

    @SerializedName("nearbyParkingSpotResult")
    public HTWNearbyParkingSpots parkingSpot;

    @SerializedName("nearbyNoParkingSpotResult")
    public NearbyNoParkingSpots forbidParkingArea;

    /// 一下是客户端所需要的字段
    public boolean showBubble;
    public String title;

    /**
     * Uses the city of the first operation region only. It returns -1 when the region result is
     * null or its list is empty, so -1 marks an unknown city.
     */
    public int getCityId() {
        if (operationArea == null || CollectionUtil.isEmpty(operationArea.opRegionList)) {
            return -1;
        } else {
            return operationArea.opRegionList.get(0).cityId;
        }
    }
}
