/*
 * Request whose response is parsed as HTWUnlockConfigResult; the annotation names the API and its
 * version and sets needLatLng.
 */
package com.didi.bike.htw.data.cityconfig;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * htw.fa.unlockConfig 1.0.0
 */
@ApiAnnotation(api = "htw.fa.unlockConfig", apiVersion = "1.0.0", productId = "ofo", needLatLng = true)
public class UnlockConfigReq implements Request<HTWUnlockConfigResult> {
    /**
     * Defaults to -1 until set; HTWCityConfigManager fills it from the location service's cached
     * city id.
     */
    @SerializedName("cityId")
    public int cityId = -1;
}
