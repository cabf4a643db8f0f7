/*
 * Gson response that wraps the list of parking areas answered to the query request.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParkingAreaListResult {

    @SerializedName("parkingAreaInfoList")
    public List<ParkingAreaInfo> parkingAreaInfoList;
}
