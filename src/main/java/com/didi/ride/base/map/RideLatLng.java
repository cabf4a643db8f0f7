/*
 * Latitude/longitude pair that Gson maps to the JSON keys lat and lng.
 */
package com.didi.ride.base.map;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideLatLng implements Serializable {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    public RideLatLng(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public boolean isValid() {
        // Both values must be strictly positive, so (0, 0) or (-33.9, 151.2) give false.
        return this.latitude > 0 && this.longitude > 0;
    }
}
