/*
 * Request for the ebike operating-region KOP call, sending city, position and the client's cached
 * region version, answered with a RegionConfig.
 */
package com.didi.bike.ebike.data.config;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.p.opRegion",
        version = "1.0.0",
        product = "ebike")
public class OpRegionConfigReq implements Request<RegionConfig> {
    @SerializedName("cityId")
    public int cityId;
    /**
     * 上报经纬度
     */
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    /**
     * Sent as 1 unless a caller sets another value.
     */
    @SerializedName("source")
    public int source = 1;

    /**
     * 客户端区域版本，-1 表示尚无
     */
    @SerializedName("clientRegionVersion")
    public long regionVersion = -1l;
}
