/*
 * Request body for verifying a user's identity card through the API named in its annotation. Gson
 * serialises the card number, real name and signature under the shown keys, and the reply parses
 * into DidiCertifyResponse.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(needLatLng = true, api = "htw.u.verifyCardIdentity", apiVersion = "1.0.0", productId = "ofo")
public class DidiCertifyRequest implements Request<DidiCertifyResponse> {
    public static final int PRODUCT_LINE_HT = 2;

    /**
     * Defaults to PRODUCT_LINE_HT, so callers fill in only the identity fields.
     */
    @SerializedName("productLine")
    public int productLine = PRODUCT_LINE_HT;

    @SerializedName("cardId")
    public String cardId;

    @SerializedName("certSign")
    public String certSign;

    @SerializedName("realName")
    public String realName;
}
