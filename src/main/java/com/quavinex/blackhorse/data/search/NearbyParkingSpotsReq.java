/*
 * Request for the searchParkSpot call, sending a city id, destination coordinates, a query radius
 * and a riding flag; the reply is read into NearbyParkingSpots.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Reply type is NearbyParkingSpots, which also carries no-parking areas.
 */
@KopApi(api = "bh.l.searchParkSpot", version = "1.0.0", product = "ebike")
public class NearbyParkingSpotsReq implements Request<NearbyParkingSpots> {

    @SerializedName("cityId")
    public int cityId;

    /**
     * The field lat goes out under the key destLat, and lng goes out under destLng.
     */
    @SerializedName("destLat")
    public double lat;

    @SerializedName("destLng")
    public double lng;

    /**
     * Sent as 1000 unless the caller sets another radius.
     */
    @SerializedName("queryRadius")
    public int radius = 1000;

    @SerializedName("isRiding")
    public boolean isRiding;
}
