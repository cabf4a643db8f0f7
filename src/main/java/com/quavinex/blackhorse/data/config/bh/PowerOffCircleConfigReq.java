/*
 * Asks for power-off circle regions around a lng/lat point in a city, and is typed to return
 * PowerOffCircleConfig.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * 独轮车骑行停车电子围栏接口
 */
@ApiAnnotation(api = "bh.l.powOffCircle", apiVersion = "1.0.0", productId = "ebike")
public class PowerOffCircleConfigReq implements Request<PowerOffCircleConfig> {

    @SerializedName("cityId")
    public int cityId;
    @SerializedName("lng")
    public double lng;
    @SerializedName("lat")
    public double lat;
    /**
     * Defaults to -1 when the caller sets no known version.
     */
    @SerializedName("version")
    public long regionVersion = -1;
}
