/*
 * Request for the htw.u.verifyCardIdentity API. It sends a name, a card id, a signature string and
 * a product line, and the reply parses into DidiCertifyResponse.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.verifyCardIdentity",
        apiVersion = "1.0.0",
        productId = "ebike")
public class DidiCertifyRequest implements Request<DidiCertifyResponse> {

    public static final int PRODUCT_LINE_HM = 1;

    @SerializedName("certSign")
    public String certSign;

    @SerializedName("productLine")
    public int productLine;

    @SerializedName("realName")
    public String realName;

    @SerializedName("cardId")
    public String cardId;

    public DidiCertifyRequest() {
        // Every new request carries productLine 1 unless a caller overwrites the public field
        // afterwards.
        productLine = PRODUCT_LINE_HM;
    }
}
