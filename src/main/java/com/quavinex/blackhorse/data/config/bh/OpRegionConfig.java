/*
 * Gson model of operating regions: regionVersion tags the set, and each Region carries a regionId
 * and an array of RideLatLng points from the coordinates key. Missing lists stay null.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpRegionConfig {

    /**
     * 运营区域版本号
     */
    @SerializedName("regionVersion")
    public long regionVersion;

    @SerializedName("opRegionList")
    public ArrayList<Region> regions;

    public class Region {

        @SerializedName("coordinates")
        public RideLatLng[] coordinates;

        /**
         * 区域id
         */
        @SerializedName("regionId")
        public long regionId;
    }

}
