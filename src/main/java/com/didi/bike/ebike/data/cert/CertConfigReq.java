/*
 * Request body for a cert-config call, with CertConfigResult as its Request result type; Gson
 * writes bizType and cityId under those JSON keys.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.m.a.disCertConfig", b = "1.0.0", c = "ebike")
public class CertConfigReq implements Request<CertConfigResult> {

    public static final String DEFAULT_BIZ_TYPE = "HM";

    @SerializedName("bizType")
    public String bizType = DEFAULT_BIZ_TYPE;

    @SerializedName("cityId")
    public int cityId;

}
