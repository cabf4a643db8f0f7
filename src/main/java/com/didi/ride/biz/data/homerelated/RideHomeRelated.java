/*
 * Gson-mapped bundle of home-screen results: bubbles, fixed parking spots, operation region,
 * nearby vehicles, no-parking and parking spots, and power-off circles, each under its own JSON
 * key. bubbleText and way have no @SerializedName, so Gson maps them by their field names. Two
 * helpers read the first bubble's content and the first region's city id, returning null or -1
 * when that data is missing.
 */
package com.didi.ride.biz.data.homerelated;

import com.didi.ride.biz.data.parkingarea.BubbleConfig;
import com.didi.ride.biz.data.parkingarea.RideFixedSpotParkingArea;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RideHomeRelated {


    @SerializedName("bubbles")
    public ArrayList<BubbleConfig> bubbles;

    /**
     * 附近固定停车点
     */
    @SerializedName("parkingAreaResult")
    public RideFixedSpotParkingArea parkingAreaResult;


    /**
     * 运营城市
     */
    @SerializedName("opRegionResult")
    public RideOperationRegion operationRegion;


    @SerializedName("nearbyVehicleResult")
    public RideNearbyVehicle nearbyVehicle;


    @SerializedName("nearbyNoParkingSpotResult")
    public RideNearbyNoParkingSpot nearbyNoParkingSpot;

    @SerializedName("nearbyParkingSpotResult")
    public RideNearbyParkingSpot nearbyParkingSpot;


    @SerializedName("powerOfferCircleQueryResult")
    public RidePowerOfferCircle powerOfferCircleQuery;

    // 当before,有运营城市，无运营服务，也会有表明无服务区气泡。
    public String bubbleText;

    // 表明当前气泡来自于哪个接口，0，无气泡，1表明：来源powerOfferCircleQuery，2表明：来源parkingAreaResult，3，表明：来源regionSwitch
    public int way;

    /**
     * 获取气泡文字
     *
     * @return bubble text
     */
    public String getFixedSpotParkingAreaBubble() {
        // Only the first bubble is used; for bubbles of contents "A" then "B" the result is "A".
        return CollectionUtil.isEmpty(bubbles) ? null : bubbles.get(0).content;
    }

    /**
     * 获取城市Id
     *
     * @return city id
     */
    public int getCityId() {
        // Both the region object and its list are checked before indexing, so a missing
        // opRegionResult yields -1 instead of an exception; only the first region's city counts.
        if (null != operationRegion && !CollectionUtil.isEmpty(operationRegion.opRegionList)) {
            return operationRegion.opRegionList.get(0).cityId;
        }
        // -1 marks that no city is known.
        return -1;
    }
}
