/*
 * List of RideOpRegion polygons for the operating area, together with the long regionVersion
 * number sent in the same reply.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideOpRegionResult {

    /**
     * 运营区列表
     */
    @SerializedName("opRegionList")
    public List<RideOpRegion> opRegionList;

    @SerializedName("regionVersion")
    public long regionVersion;
}
