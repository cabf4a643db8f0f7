/*
 * Request for bh.l.powOffCircle, answered with PowerOffCircleConfigResp, sending a city id and a
 * position.
 */
package com.quavinex.blackhorse.data.config;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.powOffCircle", version = "1.0.0")
public class PowerOffCircleConfigReq implements Request<PowerOffCircleConfigResp> {

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "lng")
    public double lng;

    @SerializedName(value = "lat")
    public double lat;

    /**
     * Named regionVersion in code but serialised as version; it starts at -1 unless assigned.
     */
    @SerializedName(value = "version")
    public long regionVersion = -1;

}
