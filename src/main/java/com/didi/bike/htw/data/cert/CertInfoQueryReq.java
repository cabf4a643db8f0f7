/*
 * Request to the user certification info API; it sends a city id and expects a CertInfo response.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.getUserCertInfoV2", version = "1.0.0", business = "ofo")
public class CertInfoQueryReq implements Request<CertInfo> {

    /**
     * Defaults to 0 when the caller does not set it.
     */
    @SerializedName("cityId")
    public int cityId;

}
