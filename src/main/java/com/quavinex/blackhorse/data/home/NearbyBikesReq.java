/*
 * Request for bh.l.nearbyVehicles, answered with NearbyBikes; the lng and lat fields are sent
 * under the names pinLng and pinLat.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.nearbyVehicles", version = "1.0.0")
public class NearbyBikesReq implements Request<NearbyBikes> {

    @SerializedName("cityId")
    public int cityId;

    /* 用户手指在地图上的位置
     */
    @SerializedName("pinLng")
    public double lng;
    @SerializedName("pinLat")
    public double lat;

}
