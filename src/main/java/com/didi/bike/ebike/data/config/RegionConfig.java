/*
 * Gson model of operating regions, carrying a version and a list of regions, each an id with
 * coordinates.
 */
package com.didi.bike.ebike.data.config;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegionConfig {
    @SerializedName("regionVersion")
    public long regionVersion;
    @SerializedName("opRegionList")
    public ArrayList<OpRegion> regions;

    /**
     * Returns the first region, or null when the list is null or empty, so callers must check the
     * result.
     */
    public OpRegion firstRegion() {
        if (regions != null && !regions.isEmpty()) {
            return regions.get(0);
        }
        return null;
    }

    public class OpRegion {
        @SerializedName("regionId")
        public long regionId;
        @SerializedName("coordinates")
        public RideLatLng[] coordinates;
    }
}
