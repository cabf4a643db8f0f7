/*
 * Holds the operating regions of a home query with their version and two integer codes, each read
 * by Gson from the key named on it.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Operating regions of the home query.
 */
public class RideOperationRegionResult implements Serializable {

    @SerializedName("opRegionList")
    public List<RideOpRegion> opRegionList;

    @SerializedName("regionVersion")
    public long regionVersion;

    @SerializedName("opRegionCitySwitch")
    public int opRegionCitySwitch;

    @SerializedName("removeOrKeep")
    public int removeOrKeep;
}
