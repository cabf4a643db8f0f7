/*
 * Gson model of power-off regions: a version plus a list of regions, each an id with a coordinate
 * array; the list stays null when the powerOffCircleList key is missing.
 */
package com.didi.bike.ebike.data.config;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PowerOffRegionConfig {
    @SerializedName("version")
    public long regionVersion;
    @SerializedName("powerOffCircleList")
    public ArrayList<PowerOffRegion> regions;

    public class PowerOffRegion {
        @SerializedName("regionId")
        public long regionId;
        @SerializedName("coordinates")
        public RideLatLng[] coordinates;
    }
}
