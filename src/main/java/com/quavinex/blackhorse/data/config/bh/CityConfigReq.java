/*
 * City configuration query that sends only cityId and is typed to return CityConfig.
 */
package com.quavinex.blackhorse.data.config.bh;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * 城市配置内容查询接口
 */
@ApiAnnotation(api = "bh.c.p.cityConfig", apiVersion = "1.0.0", productId = "ebike")
public class CityConfigReq implements Request<CityConfig> {

    /**
     * A long here, unlike the int cityId of the other requests.
     */
    @SerializedName("cityId")
    public long cityId;

}
