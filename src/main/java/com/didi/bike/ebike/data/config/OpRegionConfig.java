/*
 * Holds operating regions as a version number plus a list of polygons made of RideLatLng
 * coordinates. from() builds an instance from a RegionConfig by copying the version and each
 * region's id and coordinates. getFirstRegion() returns the head of the list, or null.
 */
package com.didi.bike.ebike.data.config;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpRegionConfig {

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

    public Region getFirstRegion() {
        // Returns null both when regions was never set and when it is empty, so callers need only
        // one null check.
        if (regions != null && !regions.isEmpty()) {
            return regions.get(0);
        }

        return null;
    }

    /**
     * The bh.l.p.opRegion reply as {@link OpRegionConfigReq} reads it ({@link RegionConfig}, the
     * same JSON), under this class's names.
     */
    public static OpRegionConfig from(RegionConfig config) {
        if (config == null) {
            return null;
        }
        OpRegionConfig result = new OpRegionConfig();
        result.regionVersion = config.regionVersion;
        // A null source list leaves regions null rather than empty; getFirstRegion() treats the
        // two cases alike.
        if (config.regions != null) {
            result.regions = new ArrayList<>();
            for (RegionConfig.OpRegion opRegion : config.regions) {
                // Region is an inner class, so each one is created against result with result.new.
                Region region = result.new Region();
                region.regionId = opRegion.regionId;
                // The coordinates array is shared with the source, not copied, so changing its
                // elements affects both objects.
                region.coordinates = opRegion.coordinates;
                result.regions.add(region);
            }
        }
        return result;
    }
}
