/*
 * Gson-mapped region reply: a version for cache comparison, the full and special region lists, a
 * city switch, and a mode flag for special regions.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 服务区列表
public class OpRegionResp {
    @SerializedName("regionVersion")
    public long regionVersion = -1;
    @SerializedName("opRegionList")
    public List<OpRegion> opRegionList;
    @SerializedName("spOpRegionList")
    public List<SpOpRegion> spOpRegionList;

    @SerializedName("opRegionCitySwitch")
    public int opRegionCitySwitch = 0;
    /**
     * With a non-empty special list, 1 keeps only the listed groups and 0 drops them; any other
     * value leaves the merged list empty.
     */
    @SerializedName("removeOrKeep")
    public int removeOrKeep = -1;
}
