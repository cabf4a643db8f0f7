/*
 * Gson-mapped service region: its ids, name and city, and the polygon of coordinates that
 * isInOperateRegion tests points against.
 */
package com.didi.bike.htw.data.home;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

public class OpRegion {
    @SerializedName("regionId")
    public String regionId;
    @SerializedName("regionName")
    public String regionName;
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;
    @SerializedName("cityId")
    public int cityId;
    /**
     * mergeRegions uses this as the key when matching stored regions against special regions.
     */
    @SerializedName("groupId")
    public String groupId;
}
