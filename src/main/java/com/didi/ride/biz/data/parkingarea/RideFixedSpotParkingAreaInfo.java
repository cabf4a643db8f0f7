/*
 * Gson-mapped fixed-spot parking area that exposes its regionId and outline through IParkInfo. It
 * has no center fields, so the location getters return a constant 0. Its shape comes only from
 * coordinates. It also carries a group id, display style, name and city id.
 */
package com.didi.ride.biz.data.parkingarea;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.IParkInfo;
import com.didi.ride.biz.data.style.RideDisplayStyle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideFixedSpotParkingAreaInfo implements IParkInfo {

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("displayStyle")
    public RideDisplayStyle displayStyle;

    @SerializedName("regionName")
    public String regionName;

    @SerializedName("cityId")
    public int cityId;

    @Override
    public double getLat() {
        // Always 0, whatever the data, because the area's position is available only from
        // getCoordinates.
        return 0;
    }

    @Override
    public double getLng() {
        // Always 0, for the same reason as getLat.
        return 0;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        // Null for a null or empty list, which matches the other IParkInfo implementations.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }

        return coordinates.toArray(new RideLatLng[0]);
    }
}
