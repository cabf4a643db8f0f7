package com.didi.bike.ebike.data.config;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The JSON key "version" maps to regionVersion, and "powerOffCircleList" maps to regions.
 */
public class PowerOffCircleConfig {
    @SerializedName("version")
    public long regionVersion;

    @SerializedName("powerOffCircleList")
    public ArrayList<PowerOffCircleInfo> regions;

    public class PowerOffCircleInfo {
        @SerializedName("regionId")
        public long regionId;

        @SerializedName("coordinates")
        public RideLatLng[] coordinates;
    }
}
