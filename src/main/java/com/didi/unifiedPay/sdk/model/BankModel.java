package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank (CMB) payment: the link for the bank's app and the web page otherwise.
 */
public class BankModel implements Serializable {
    @SerializedName("app_pay_string")
    public String appPayString;
    @SerializedName("pay_string")
    public String payString;
}
