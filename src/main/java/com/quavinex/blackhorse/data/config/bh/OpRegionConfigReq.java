/*
 * Request body for the bh.l.p.opRegion call, whose reply Gson parses into RegionConfig.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.l.p.opRegion", version = "1.0.0", product = "ebike")
public class OpRegionConfigReq implements Request<RegionConfig> {
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    /**
     * Sent as -1 when the caller sets no version.
     */
    @SerializedName("clientRegionVersion")
    public long regionVersion = -1;

    /**
     * Sent as 1 unless the caller changes it.
     */
    @SerializedName("source")
    public int source = 1;
}
