package com.didi.sdk.global.paypal.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a PayPal sign request: the page where PayPal is signed.
 */
public class PayPalSignResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_url")
    public String signUrl;
}
