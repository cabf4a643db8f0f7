package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 运营区域结果实体类
 */
public class RideOperationRegion {
    /**
     * 版本号
     */
    @SerializedName("regionVersion")
    public long regionVersion;
    /**
     * removeOrKeep 1 移除
     */
    @SerializedName("removeOrKeep")
    public int removeOrKeep;
    /**
     * opRegionCitySwitch
     */
    @SerializedName("opRegionCitySwitch")
    public int opRegionCitySwitch;
    /**
     * 运营区域列表
     */
    @SerializedName("opRegionList")
    public List<RideOperationRegionInfo> opRegionList;
    /**
     * 特殊运营区域列表
     */
    @SerializedName("spOpRegionList")
    public List<RideSpOperationRegionInfo> spOpRegionList;
}
