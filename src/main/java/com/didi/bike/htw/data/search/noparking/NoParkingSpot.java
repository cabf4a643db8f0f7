/*
 * Holds one no-parking zone parsed from JSON, with its center, id, image URL and boundary, and
 * exposes them through the same ParkZone getters as ParkingSpot2, so code that takes a ParkZone
 * reads either kind the same way.
 */
package com.didi.bike.htw.data.search.noparking;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.google.gson.annotations.SerializedName;

/**
 * 周边禁停区返回的信息
 */
public class NoParkingSpot implements ParkZone {
    @SerializedName("spotId")
    public String spotId;
    @SerializedName("centerLat")
    public double lat;
    @SerializedName("centerLng")
    public double lng;
    /**
     * The image URL arrives under the key spotImgUrl.
     */
    @SerializedName("spotImgUrl")
    public String imageUrl;
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    @Override
    public double getCenterLat() {
        return lat;
    }

    @Override
    public double getCenterLng() {
        return lng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinateArray() {
        return coordinates;
    }
}
