/*
 * Request for the KOP parking-spot search named in the annotation: Gson sends destination
 * coordinates, radius, riding flag and city, and the reply is read as ParkingSearchResult.
 */
package com.didi.bike.ebike.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "bh.l.searchParkSpot",
        version = "1.0.0",
        product = "ebike"
)
public class NearbyParkingSpotsReq implements Request<ParkingSearchResult> {
    @SerializedName("destLat")
    public double lat;
    @SerializedName("destLng")
    public double lng;
    /**
     * Stays 1000 unless a caller sets another radius.
     */
    @SerializedName("queryRadius")
    public int radius = 1000;
    @SerializedName("isRiding")
    public boolean isRiding;

    @SerializedName("cityId")
    public int cityId;
}
