/*
 * Request for the hm.u.hk.verifyCardIdentity API, version 1.0.0, carrying a card number and type,
 * two photo strings and the real name, with RideHKCertifyResponse as its reply type.
 */
package com.didi.ride.biz.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        productId = "ofo"
        , api = "hm.u.hk.verifyCardIdentity"
        , apiVersion = "1.0.0"
)
public class RideHKCertifyRequest implements Request<RideHKCertifyResponse> {

    @SerializedName("cardId")
    public String cardId;

    /**
     * Boxed Integer, so it can stay null; by default Gson leaves a null field out of the JSON
     * instead of sending 0.
     */
    @SerializedName("cardType")
    public Integer cardType;

    @SerializedName("handLicencePhoto")
    public String handLicencePhoto;

    @SerializedName("licencePhoto")
    public String licencePhoto;

    @SerializedName("realName")
    public String realName;

}
