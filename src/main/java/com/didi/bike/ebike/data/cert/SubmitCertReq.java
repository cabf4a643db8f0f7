/*
 * Request for a cert submission, with SubmitCert as its result type.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.u.p.submitCert", b = "1.0.0", c = "ebike")
public class SubmitCertReq implements Request<SubmitCert> {
    @SerializedName("name")
    public String name;

    /**
     * The Java field is named id, but Gson sends it under identityCardNum.
     */
    @SerializedName("identityCardNum")
    public String id;

}
