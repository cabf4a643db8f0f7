/*
 * Request for "bh.m.a.disCertConfig", typed with CertConfigData; bizType starts as "HM" and cityId
 * as 0 until a caller sets it, and Gson sends both under the same keys.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.m.a.disCertConfig",
        product = "ebike",
        version = "1.0.0")
public class CertConfigReq implements Request<CertConfigData> {

    @SerializedName("bizType")
    public String bizType = "HM";

    @SerializedName("cityId")
    public int cityId;
}
