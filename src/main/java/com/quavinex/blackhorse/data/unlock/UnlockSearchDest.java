/*
 * Response of UnlockSearchDestReq, also held inside RegionDetailData, carrying texts, a nearby
 * parking spot list and a status code. Because it is Serializable, Java serialization also writes
 * the list, so its ParkingSpot elements must be Serializable too.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.search.ParkingSpot;

import java.io.Serializable;
import java.util.ArrayList;

public class UnlockSearchDest implements Serializable {

    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    @SerializedName("desc")
    public String desc;

    @SerializedName("bubbleMsg")
    public String bubbleMsg;

    // 按钮文案
    @SerializedName("buttonMsg")
    public String buttonMsg;

    // 详细文案
    @SerializedName("detailMsg")
    public String detailMsg;

    // 停车点列表
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<ParkingSpot> parkingSpots;

    /**
     * Carries the status code; STATUS_ONE to STATUS_FOUR name the values 1 to 4.
     */
    @SerializedName("status")
    public int status;
}
