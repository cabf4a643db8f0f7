package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply to a withhold sign status query; errNo 0 means signed.
 */
public class SignPollingQueryResp implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
}
