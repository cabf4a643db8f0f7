/*
 * Request body for htw.u.getSesameCertifyUrl that sends cardId, realName, certSign and the auth
 * flow the client supports, with its reply type taken from the ebike cert package.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.ebike.data.cert.SesameCertifyResponse;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.getSesameCertifyUrl", apiVersion = "1.0.0", productId = "ofo")
public class SesameCertifyRequest implements Request<SesameCertifyResponse> {
    @SerializedName("cardId")
    public String cardId;
    @SerializedName("realName")
    public String realName;
    @SerializedName("certSign")
    public String certSign;
    /**
     * Takes SUPPORT_H5_AUTH (0) or SUPPORT_NATIVE_AUTH (1); if never set it stays 0, so the H5
     * value is sent.
     */
    @SerializedName("alipayNativeSupport")
    public int alipayNativeSupport;

    public static final int SUPPORT_H5_AUTH = 0;
    public static final int SUPPORT_NATIVE_AUTH = 1;
}
