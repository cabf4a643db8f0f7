package com.didi.sdk.pay.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the channel's app is started with: WeChat's pay request fields, or Alipay's order string (payString).
 */
public class RechargeInfo implements Serializable {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("noncestr")
    public String noncestr;
    @SerializedName("package")
    public String pageckageName;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sign")
    public String sign;
    @SerializedName("pay_string")
    public String payString;
}
