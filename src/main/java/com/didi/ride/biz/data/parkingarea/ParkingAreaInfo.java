/*
 * Parking area filled by Gson and exposed as a ParkZone: city, region, group, name, polygon and
 * display style. getId returns regionId, and the polygon is built from the coordinates list.
 */
package com.didi.ride.biz.data.parkingarea;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.biz.data.style.RideDisplayStyle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParkingAreaInfo implements ParkZone {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("regionName")
    public String regionName;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("displayStyle")
    public RideDisplayStyle displayStyle;

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        // Null or empty coordinates yield null rather than an empty array.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        return coordinates.toArray(new RideLatLng[0]);
    }

    /**
     * No center is stored for this type, so both center getters return 0 instead of a computed
     * value, and any code using the center gets (0, 0).
     */
    @Override
    public double getCenterLat() {
        return 0;
    }

    @Override
    public double getCenterLng() {
        return 0;
    }

}
