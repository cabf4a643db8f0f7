/*
 * One parking spot parsed by Gson and exposed through IParkInfo. The getters return the spot's id,
 * center point and polygon coordinates exactly as stored.
 */
package com.didi.bike.htw.data.search;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.IParkInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HTWParkingSpot implements IParkInfo {
    @SerializedName("spotId")
    public String spotId;
    @SerializedName("spotName")
    public String spotName;
    @SerializedName("spotPlaceName")
    public String spotPlaceName;
    @SerializedName("imageList")
    public List<String> imageList;
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;
    /**
     * Filled from the JSON keys centerLat and centerLng, so getLat and getLng report the spot's
     * center.
     */
    @SerializedName("centerLat")
    public double lat;
    @SerializedName("centerLng")
    public double lng;

    /**
     * These two flags have no SerializedName and start false. Nothing in this class sets them.
     */
    public boolean focus = false;
    public boolean nearest = false;

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public double getLng() {
        return lng;
    }

    @Override
    public String getId() {
        return spotId;
    }

    @Override
    public RideLatLng[] getCoordinates() {
        return coordinates;
    }
}
