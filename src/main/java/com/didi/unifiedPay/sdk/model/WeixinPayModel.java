/*
 * The WeChat order inside a prepay answer (weixin_params), filled by Gson field by field from the
 * keys in SerializedName.
 */
package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat Pay order as WeChat's pay request takes it.
 */
public class WeixinPayModel implements Serializable {
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;
    @SerializedName("prepayid")
    public String prepayId;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("timestamp")
    public String timestamp;
    /**
     * The JSON key is "package", a Java keyword, so the field takes another name and
     * SerializedName maps it.
     */
    @SerializedName("package")
    public String packageName;
    @SerializedName("sign")
    public String sign;
}
