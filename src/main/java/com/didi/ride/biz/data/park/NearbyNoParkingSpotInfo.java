/*
 * Gson-mapped no-parking region that exposes its center, region id and outline through IParkInfo,
 * so it can be handled the same way as parking spots. It does not override the Bluetooth-tag flag,
 * so it keeps the interface default of false.
 */
package com.didi.ride.biz.data.park;

import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 附近禁停区信息
 */
public class NearbyNoParkingSpotInfo implements IParkInfo {

    @SerializedName("centerLat")
    public double centerLat;

    @SerializedName("centerLng")
    public double centerLng;

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("coordinates")
    public List<RideLatLng> coordinates;

    @SerializedName("spotImgUrl")
    public String spotImgUrl;

    @Override
    public double getLat() {
        return centerLat;
    }

    @Override
    public double getLng() {
        return centerLng;
    }

    @Override
    public String getId() {
        return regionId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        // A null or empty list yields null rather than a zero-length array, so callers must
        // null-check the result.
        if (CollectionUtil.isEmpty(coordinates)) {
            return null;
        }

        return coordinates.toArray(new RideLatLng[0]);
    }
}
