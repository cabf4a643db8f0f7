/*
 * Requests education configuration for a city and lock type, and is typed to return
 * EducationConfigResponse.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.userEducationConfig", apiVersion = "1.0.0", productId = "ofo")
public class EducationConfigReq implements Request<EducationConfigResponse> {
    @SerializedName("cityId")
    public int cityId;
    /**
     * lockType is an int code; no values for it are defined here.
     */
    @SerializedName("lockType")
    public int lockType;
}
