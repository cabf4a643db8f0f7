package com.quavinex.blackhorse.data.home;

import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpRegionInfo {

    @SerializedName("regionVersion")
    public long regionVersion;

    /**
     * The operating regions, each a polygon read as a {@link Coverable}; ride's RideOpRegion is
     * the region of the same reply (cityId, groupId, regionId, regionName, coordinates).
     */
    @SerializedName("opRegionList")
    public List<RideOpRegion> opRegionList;
}
