package com.quavinex.blackhorse.data.config;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Fetches the home city configuration of every product line (bike, ebike, bh, htw), sending the
 * current position along with cityId.
 */
@ApiAnnotation(
        productId = "ofo"
        , api = "hm.fa.cityConfig"
        , apiVersion = "1.0.0"
        , needLatLng = true
)
public class CityConfigReq implements Request<CityConfig> {

    @SerializedName("cityId")
    public int cityId;

}
