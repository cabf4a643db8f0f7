package com.didi.ride.biz.data.homerelated;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.home.Coverable;

import java.util.List;

/**
 * Operating region polygon exposed as a RideRegionShape, and as shell's Coverable: shell's
 * OpRegionInfo holds its region list as RideOpRegion. Both interfaces declare the same getter.
 */
public class RideOpRegion implements RideRegionShape, Coverable {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("regionName")
    public String regionName;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @Override
    public RideLatLng[] getCoordinates() {
        // Null or empty coordinates give null rather than an empty array.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        return coordinates.toArray(new RideLatLng[0]);
    }

}
