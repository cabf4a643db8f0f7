package com.didi.ride.biz.data.homerelated;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 断电圈信息
 */
public class RidePowerOffCircleInfo {

    /**
     * cityId
     */
    @SerializedName("cityId")
    public int cityId;

    /**
     * 圈id
     */
    @SerializedName("regionId")
    public String regionId;

    /**
     * 圈名字
     */
    @SerializedName("regionName")
    public String regionName;

    /**
     * 中心点
     */
    @SerializedName("centerPos")
    public RideLatLng centerPos;

    /**
     * 断电圈
     */
    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;
}
