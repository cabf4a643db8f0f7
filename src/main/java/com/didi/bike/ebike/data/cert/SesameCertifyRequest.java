/*
 * Request fields for a Sesame certify-URL call, tied through Request to SesameCertifyResponse;
 * Gson sends each field under its annotated key.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.u.getSesameCertifyUrl", b = "1.0.0", c = "ebike")
public class SesameCertifyRequest implements Request<SesameCertifyResponse> {

    /**
     * Values for alipayNativeSupport, which starts at 0 and so equals NATIVE_SUPPORT_NO unless a
     * caller sets it.
     */
    public static final int NATIVE_SUPPORT_NO = 0;
    public static final int NATIVE_SUPPORT_YES = 1;

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("realName")
    public String realName;

    /**
     * Sent as 2 unless the caller overrides it.
     */
    @SerializedName("bizType")
    public int bizType = 2;

    @SerializedName("certSign")
    public String certSign;

    @SerializedName("alipayNativeSupport")
    public int alipayNativeSupport;
}
