/*
 * Region-type parking zone filled by Gson. getId exposes regionId, and the polygon comes from the
 * coordinates list. It keeps ParkZone's default hasBluetoothTag, so it always reports false.
 */
package com.didi.ride.biz.data.park;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionParkZone implements ParkZone {

    @SerializedName("spotImgUrl")
    public String spotImgUrl;

    @SerializedName("centerLat")
    public double centerLat;

    @SerializedName("centerLng")
    public double centerLng;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("regionId")
    public String regionId;

    @Override
    public double getCenterLat() {
        return centerLat;
    }

    @Override
    public double getCenterLng() {
        return centerLng;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        // Returns null rather than an empty array when coordinates is null or empty, so callers
        // must null-check. Otherwise it returns a new array in list order.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }
        return coordinates.toArray(new RideLatLng[0]);
    }
}
