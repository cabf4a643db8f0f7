package com.didi.ride.biz.data.homerelated;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Operating region polygon exposed as a RideRegionShape.
 */
public class RideOpRegion implements RideRegionShape {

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
