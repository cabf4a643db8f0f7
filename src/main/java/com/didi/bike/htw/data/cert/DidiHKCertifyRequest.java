/*
 * Request body for the htw.u.hk.verifyCardIdentity call, typed through Request to expect a
 * DidiHKCertifyResponse; Gson writes each public field under its SerializedName key.
 */
package com.didi.bike.htw.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.u.hk.verifyCardIdentity", apiVersion = "1.0.0", productId = "ofo")
public class DidiHKCertifyRequest implements Request<DidiHKCertifyResponse> {
    @SerializedName("handLicencePhoto")
    public String handLicencePhoto;
    @SerializedName("cardId")
    public String cardId;
    /**
     * Boxed Integer, so an unset value stays null rather than 0.
     */
    @SerializedName("cardType")
    public Integer cardType;
    @SerializedName("licencePhoto")
    public String licencePhoto;
    @SerializedName("realName")
    public String realName;
}
