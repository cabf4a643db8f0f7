/*
 * Request for htw.fa.cityConfig that returns a CityConfig; besides cityId, its annotation sets
 * needLatLng to true for this call.
 */
package com.didi.bike.htw.data.cityconfig;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.cityConfig", apiVersion = "1.0.0", productId = "ofo",
        needLatLng = true)
public class CityConfigReq implements Request<CityConfig> {

    /**
     * Defaults to 0 until the caller assigns it.
     */
    @SerializedName(value = "cityId")
    public int cityId;

    public CityConfigReq() {

    }
}
