/*
 * Holds power-off regions as a version and a list of coordinate polygons, with the same shape as
 * OpRegionConfig but different JSON keys. from() converts a PowerOffRegionConfig by copying its
 * version and each region's id and coordinates. A null source gives null.
 */
package com.didi.bike.ebike.data.config;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PowerOffCircleConfig {
    /**
     * The JSON key here is version, not regionVersion as in OpRegionConfig.
     */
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

    /**
     * The bh.l.powOffCircle reply as {@link PowerOffCircleConfigReq} reads it
     * ({@link PowerOffRegionConfig}, the same JSON), under this class's names.
     */
    public static PowerOffCircleConfig from(PowerOffRegionConfig config) {
        if (config == null) {
            return null;
        }
        PowerOffCircleConfig result = new PowerOffCircleConfig();
        result.regionVersion = config.regionVersion;
        // A null source list leaves regions null, while an empty source list gives an empty list.
        if (config.regions != null) {
            result.regions = new ArrayList<>();
            for (PowerOffRegionConfig.PowerOffRegion powerOffRegion : config.regions) {
                // PowerOffCircleInfo is an inner class, so it needs result as its enclosing
                // instance.
                PowerOffCircleInfo info = result.new PowerOffCircleInfo();
                info.regionId = powerOffRegion.regionId;
                // The coordinates array is the same object as in the source.
                info.coordinates = powerOffRegion.coordinates;
                result.regions.add(info);
            }
        }
        return result;
    }
}
