/*
 * JSON model of a latitude and longitude pair stored as doubles.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class BikeLatLng {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;
}
