/*
 * Response model for SubmitCertReq; Gson reads the JSON key auditState into the Java field
 * certState.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

public class SubmitCert {

    public static final int CERT_AUDITING_CODE = 1000408;

    //认证状态
    @SerializedName("auditState")
    public int certState;

    @SerializedName("msg")
    public String msg;

}
