/*
 * Request for the htw.fa.o.activityconfig call, sending a city id and a scene and answered with a
 * CommonActivityConfigResponse.
 */
package com.didi.bike.htw.data.common;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.o.activityconfig", apiVersion = "1.0.0", productId = "ofo")
public class CommonActivityConfigReq implements Request<CommonActivityConfigResponse> {
    @SerializedName("cityId")
    public int cityId;
    /**
     * Sent as 1 unless the caller sets another scene.
     */
    @SerializedName("scene")
    public int scene = 1;
}
