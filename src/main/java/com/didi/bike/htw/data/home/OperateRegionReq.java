package com.didi.bike.htw.data.home;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the service regions of a city (the same API as the app's data.home.OperateRegionReq);
 * the client's cached region version lets the server answer with only what changed.
 */
@ApiAnnotation(api = "htw.l.opRegion", apiVersion = "1.0.0", productId = "ofo")
public class OperateRegionReq implements Request<OpRegionResp> {

    @SerializedName("clientRegionVersion")
    public long clientRegionVersion = -1;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("lockType")
    public int lockType;
}
