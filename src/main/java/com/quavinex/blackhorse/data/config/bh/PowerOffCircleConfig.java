/*
 * Result of PowerOffCircleConfigReq: a version number plus a list of regions, each an id and a
 * polygon of BHLatLng points.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.google.gson.annotations.SerializedName;
import com.didi.bike.services.map.base.BHLatLng;

import java.util.ArrayList;

/**
 * 独轮车电子围栏内容bean
 */
public class PowerOffCircleConfig {

    /**
     * Same JSON key, version, as the request's regionVersion.
     */
    @SerializedName("version")
    public long regionVersion;
    @SerializedName("powerOffCircleList")
    public ArrayList<PowerOffCircleInfo> regions;

    public class PowerOffCircleInfo {
        @SerializedName("regionId")
        public long regionId;
        @SerializedName("coordinates")
        public BHLatLng[] coordinates;
    }

}
