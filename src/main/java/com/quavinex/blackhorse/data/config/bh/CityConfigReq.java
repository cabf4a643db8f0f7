package com.quavinex.blackhorse.data.config.bh;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * 城市配置内容查询接口
 */
@ApiAnnotation(a = "bh.c.p.cityConfig", b = "1.0.0", c = "ebike")
public class CityConfigReq implements Request<CityConfig> {

    /**
     * A long here, while most other requests send cityId as an int.
     */
    @SerializedName("cityId")
    public long cityId;

}
