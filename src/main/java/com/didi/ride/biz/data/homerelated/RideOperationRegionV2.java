/*
 * Gson-mapped pair of a region version number and the list of operation regions it covers.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideOperationRegionV2 {

    /**
     * 城市版本号
     */
    @SerializedName("regionVersion")
    public long regionVersion;

    /**
     * 运营区域list
     */
    @SerializedName("opRegionList")
    public List<RideOperationRegionInfo> opRegionList;
}
