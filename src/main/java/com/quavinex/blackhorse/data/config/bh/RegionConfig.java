/*
 * Reply of the operating-region request: a version number and a list of regions, each a region id
 * with a polygon of RideLatLng points.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegionConfig {
    @SerializedName("regionVersion")
    public long regionVersion;

    @SerializedName("opRegionList")
    public ArrayList<Region> regions;

    public class Region {

        @SerializedName("regionId")
        public long regionId;

        @SerializedName("coordinates")
        public RideLatLng[] coordinates;
    }
}
