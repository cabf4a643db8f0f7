package com.didi.bike.services.map.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point on the map, as the bike pages hand it to the map service.
 */
public class BHLatLng implements Serializable {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    public BHLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
