package com.didi.ride.biz.data.homerelated;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The operating-region query of RideOperationRegionReq, read into RideOpRegionResult.
 */
@KopApi(api = "hm.fa.opRegionV2", product = "ofo", version = "1.0.0")
public class RideOpRegionReq implements Request<RideOpRegionResult> {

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
