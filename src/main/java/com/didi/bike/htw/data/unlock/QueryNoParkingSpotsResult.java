/*
 * Holds the no-parking zones read from the key noParkingSpotList, together with the city-level
 * citySwitch flag.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.search.noparking.NoParkingSpot;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryNoParkingSpotsResult implements Serializable {

    @SerializedName(value = "noParkingSpotList")
    public NoParkingSpot[] noParkingSpotList;

    @SerializedName("citySwitch")
    public boolean citySwitch;// 城市开关
}
