/*
 * Gson wrapper around the fixed-spot parking areas list, read from key parkingAreaInfoList.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideFixedSpotParkingArea {

    @SerializedName("parkingAreaInfoList")
    public List<RideFixedSpotParkingAreaInfo> parkingAreaInfoList;

}
