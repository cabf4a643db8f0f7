/*
 * Request for bh.u.p.submitCert, returning SubmitCertResp; it sends a name and an identity card
 * number, the latter held in the field id.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.u.p.submitCert", version = "1.0.0")
public class SubmitCertReq implements Request<SubmitCertResp> {

    @SerializedName(value = "name")
    public String name; // 姓名

    @SerializedName(value = "identityCardNum")
    public String id; // 身份证
}
