/*
 * Request for the hm.fa.cityConfig API with a city ID, answered with a CityConfig; needLatLng in
 * the annotation asks for a location to go with the call.
 */
package com.didi.ride.biz.data.cityconfig;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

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
