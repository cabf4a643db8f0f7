package com.quavinex.blackhorse.data.config;

import com.didi.bike.services.map.base.BHLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The operating regions of a city (answer of OpRegionConfigReq), tagged with their version.
 */
public class OpRegionConfigResp {

    @SerializedName("regionVersion")
    public long regionVersion;

    @SerializedName("opRegionList")
    public ArrayList<Region> regions;

    public static class Region {
        @SerializedName("regionId")
        public long regionId;

        /**
         * Polygon vertices of the region in order.
         */
        @SerializedName("coordinates")
        public BHLatLng[] coordinates;
    }
}
