package com.sdk.poibase.model.dropoff;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.poi.GeoFence;

/**
 * Answer of the drop-off point service: the destination answer with the fences at the point and
 * whether recommended points pull the pin everywhere (1).
 */
public class DropOffPointInfo extends DestinationPointInfo {

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("global_recommend_absorb")
    public int globalRecommendAbsorb;
}
