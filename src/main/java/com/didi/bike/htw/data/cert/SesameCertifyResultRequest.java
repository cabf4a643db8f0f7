/*
 * Request body for htw.u.getSesameCertResult, expecting a SesameCertifyResultResponse; it carries
 * cardId, realName and certSign, as SesameCertifyRequest does, plus a certResult string.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.getSesameCertResult", apiVersion = "1.0.0", productId = "ofo")
public class SesameCertifyResultRequest implements Request<SesameCertifyResultResponse> {
    @SerializedName(value = "cardId")
    public String cardId;
    @SerializedName(value = "certResult")
    public String certResult;
    @SerializedName(value = "certSign")
    public String certSign;
    @SerializedName(value = "realName")
    public String realName;
}
