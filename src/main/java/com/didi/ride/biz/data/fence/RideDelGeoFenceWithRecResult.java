package com.didi.ride.biz.data.fence;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Fences that were cancelled, and those recommended instead.
 */
public class RideDelGeoFenceWithRecResult implements Serializable {

    @SerializedName("recGeoFenceInfoList")
    public List<RideGeoFenceInfo> recGeoFenceInfoList;

    @SerializedName("delGeoFenceInfoList")
    public List<RideGeoFenceInfo> delGeoFenceInfoList;
}
