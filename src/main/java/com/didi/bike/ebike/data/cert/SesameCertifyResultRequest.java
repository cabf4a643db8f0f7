/*
 * Carries the card ID, real name, cert result string and certSign for a Sesame cert-result call,
 * with SesameCertifyResultResponse as its Request result type; none of the fields has a default,
 * so any left unset stays null.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.u.getSesameCertResult", b = "1.0.0", c = "ebike")
public class SesameCertifyResultRequest implements Request<SesameCertifyResultResponse> {

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("realName")
    public String realName;

    @SerializedName("certResult")
    public String certResult;

    @SerializedName("certSign")
    public String certSign;
}
