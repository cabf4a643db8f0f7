/*
 * Request for the e-bike power-off areas around a point of a city; Gson sends the fields below
 * under their annotated names.
 */
package com.didi.bike.ebike.data.config;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 电单车停运区域（断电围栏）接口；区域版本以 "version" 发出。
 */
@ApiAnnotation(api = "bh.l.powOffCircle", apiVersion = "1.0.0", productId = "ebike")
public class PowerOffCircleConfigReq implements Request<PowerOffRegionConfig> {

    @SerializedName("cityId")
    public int cityId;

    /**
     * Unset coordinates go out as 0.0 rather than null, since lng and lat are primitive doubles.
     */
    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    /**
     * 客户端区域版本，-1 表示尚无
     */
    @SerializedName("version")
    public long regionVersion = -1;
}
