/*
 * Request for bh.l.p.opRegion, answered with OpRegionConfigResp, sending a city id, a position and
 * the client's region version.
 */
package com.quavinex.blackhorse.data.config;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.p.opRegion", version = "1.0.0")
public class OpRegionConfigReq implements Request<OpRegionConfigResp> {

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "lng")
    public double lng;

    @SerializedName(value = "lat")
    public double lat;

    /**
     * Sent as -1 unless the caller assigns a version.
     */
    @SerializedName(value = "clientRegionVersion")
    public long regionVersion = -1;

}
