/*
 * Serializable area read by Gson, with a region id, a center from centerLat and centerLng, and its
 * outline as a RideLatLng array.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("Deprecated")
public class NoParkingArea implements Serializable {

    @SerializedName("regionId")
    public String regionId;

    @SerializedName(value = "centerLat")
    public double lat;

    @SerializedName(value = "centerLng")
    public double lng;

    /**
     * Read from the JSON key coordinates, with one RideLatLng per point of the area outline.
     */
    @SerializedName("coordinates")
    public RideLatLng[] coordinates;

}
