package com.didi.bike.ebike.data.search;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索还车点: the parking spots around a point of the city, answered as {@link SearchParkingSpot}
 * (ParkingSpotSearch, NearbyParkingSpotsManager). Encrypted; the default radius 1000 is sent unless
 * the caller overrides it. The same API as shell's data.search.SearchParkingSpotReq, whose answer
 * is shell's own SearchParkingSpot.
 */
@KopApi(api = "bh.c.searchParkingSpotV2", version = "1.0.0", product = "ebike", encrypted = true)
public class SearchParkingSpotReq implements Request<SearchParkingSpot> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("queryRadius")
    public int radius = 1000;

    /**
     * Sent as given; left unset, it is zero.
     */
    @SerializedName("scene")
    public int scene;
}
