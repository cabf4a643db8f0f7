/*
 * Request to hm.l.queryNearbyTestParkingSpots for test parking spots within queryRadius of a point
 * in a city; the reply is parsed into NearbyParkingInfo.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.l.queryNearbyTestParkingSpots", version = "1.0.0", product = "ofo")
public class RideNearbyTestParkingSpotsReq implements Request<NearbyParkingInfo> {

    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("queryRadius")
    public int queryRadius;
    @SerializedName("cityId")
    public int cityId;
}
