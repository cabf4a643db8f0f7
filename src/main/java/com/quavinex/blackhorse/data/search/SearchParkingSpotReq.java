/*
 * Request for the searchParkingSpotV2 call with encrypted set to true, sending an order id, city,
 * coordinates, radius and scene, with SearchParkingSpot as its reply.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.c.searchParkingSpotV2", version = "1.0.0", product = "ebike", encrypted = true)
public class SearchParkingSpotReq implements Request<SearchParkingSpot> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    /**
     * Unlike NearbyParkingSpotsReq, the coordinates go out under the plain keys lat and lng.
     */
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    /**
     * Sent as 1000 unless the caller sets another radius.
     */
    @SerializedName("queryRadius")
    public int radius = 1000;

    @SerializedName("scene")
    public int scene;
}
