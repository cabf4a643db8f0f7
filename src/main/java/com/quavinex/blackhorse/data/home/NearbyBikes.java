/*
 * Response listing the vehicles found under vehiclePosInfoList, plus refreshTime and mapTrigger,
 * which Gson maps by their own field names.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NearbyBikes implements Serializable {

    @SerializedName("vehiclePosInfoList")
    public ArrayList<BikeInfo> bikes;

    public long refreshTime;

    public boolean mapTrigger; // 标记是否 map 触发

}
