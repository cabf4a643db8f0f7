/*
 * Holds one parking spot parsed from JSON and exposes it through ParkZone, whose getters return
 * the center from centerLat and centerLng, the id from spotId and the boundary array coordinates.
 */
package com.didi.bike.htw.data.search;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.ParkZone;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 周边车桩返回的车桩信息
 */
public class ParkingSpot2 implements ParkZone {

    @SerializedName("spotId")
    public String spotId;
    @SerializedName("centerLat")
    public double lat;
    @SerializedName("centerLng")
    public double lng;
    @SerializedName("spotName")
    public String spotName;
    @SerializedName("spotPlaceName")
    public String spotPlaceName;
    @SerializedName("imageList")
    public List<String> imageList;
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

    /**
     * selected and expanded carry no SerializedName, so Gson maps them by field name, and they
     * start false when the response lacks them.
     */
    public boolean selected = false;
    public boolean expanded = false;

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
        // Returns the stored array itself, so changes a caller makes to it show up in this spot.
        return coordinates;
    }
}
