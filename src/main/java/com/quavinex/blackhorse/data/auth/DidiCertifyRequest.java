/*
 * Request body for an identity-card check: Gson maps each public field to the JSON key named in
 * its annotation, and the reply is typed as DidiCertifyResponse.
 */
package com.quavinex.blackhorse.data.auth;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.verifyCardIdentity", apiVersion = "1.0.0", productId = "ebike")
public class DidiCertifyRequest implements Request<DidiCertifyResponse> {
    /**
     * Values meant for productLine; nothing here checks that productLine holds one of them.
     */
    public static final int PRODUCT_LINE_PRIMARY = 1;
    public static final int PRODUCT_LINE_SECONDARY = 2;

    @SerializedName("cardId")
    public String cardId;
    @SerializedName("certSign")
    public String certSign;
    @SerializedName("productLine")
    public int productLine;
    @SerializedName("realName")
    public String realName;
}
