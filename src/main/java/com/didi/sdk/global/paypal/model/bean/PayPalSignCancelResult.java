package com.didi.sdk.global.paypal.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to removing PayPal: errno 0 success, and the hint to show.
 */
public class PayPalSignCancelResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hingMsg;
}
