/*
 * Request for bh.c.p.cityConfig carrying a single cityId; the annotation names the endpoint and
 * version, and the reply parses into CityConfig.
 */
package com.didi.bike.ebike.data.config;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.c.p.cityConfig",
        apiVersion = "1.0.0",
        productId = "ebike")
public class CityConfigReq implements Request<CityConfig> {

    @SerializedName("cityId")
    public long cityId;

}
