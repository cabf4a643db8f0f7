package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Operating regions of the city around a point.
 */
@KopApi(api = "hm.fa.opRegionV2", product = "ofo", version = "1.0.0")
public class RideOperationRegionReq implements Request<RideOperationRegionV2> {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("clientRegionVersion")
    public long clientRegionVersion;

    @SerializedName("lockType")
    public int lockType;

    @SerializedName("source")
    public int source;
}
