/*
 * Reply of the parking-area query, wrapping the areas parsed from parkingAreaInfoList. The list is
 * null if the key is absent.
 */
package com.quavinex.blackhorse.data.parkingarea;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideFixedSpotParkingArea {


    @SerializedName("parkingAreaInfoList")
    public List<RideFixedSpotParkingAreaInfo> parkingAreaInfoList;
}
