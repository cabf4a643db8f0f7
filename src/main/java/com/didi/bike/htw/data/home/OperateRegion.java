/*
 * One operating region: its id, city, group and name, plus its polygon. groupId is the key the
 * single-lock-type filter matches against SpOperateRegion.
 */
package com.didi.bike.htw.data.home;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

public class OperateRegion {
    @SerializedName("regionId")
    public String regionId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("regionName")
    public String regionName;

    /**
     * Polygon vertices, checked by MapUtil.isPointInPoly and flattened by getRegionsInclude.
     */
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;
}
