package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An Alipay order string (or an alipays:// link that opens the Alipay app).
 */
public class AliPayModel implements Serializable {
    @SerializedName("pay_string")
    public String payString;
}
