package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An MPGS payment session: its id, the merchant and the gateway API version; errNo 0 is success.
 */
public class MpgsSessionResp implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("merchant_id")
    public String merchantId;
    @SerializedName("api_version")
    public String apiVersion;
}
