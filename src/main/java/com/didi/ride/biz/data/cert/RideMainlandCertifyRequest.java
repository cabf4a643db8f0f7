/*
 * Request body for the identity verification call, typed to return RideMainlandCertifyResult, with
 * encrypted set on its KopApi annotation. The plain name and card fields default to empty strings,
 * while their encrypted counterparts default to null.
 */
package com.didi.ride.biz.data.cert;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.u.verifyCardIdentity", version = "1.0.0", product = "ofo", encrypted = true)
public class RideMainlandCertifyRequest implements Request<RideMainlandCertifyResult> {

    @SerializedName("realName")
    public String realName = "";

    @SerializedName("cardId")
    public String cardId = "";

    @SerializedName("encryptRealName")
    public String encryptRealName;

    @SerializedName("encryptCardId")
    public String encryptCardId;

}
