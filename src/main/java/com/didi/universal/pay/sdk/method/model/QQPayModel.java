package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A QQ Wallet order: the app, the merchant (bargainor), the order token and its signature.
 */
public class QQPayModel implements Serializable {
    @SerializedName("appId")
    public String appId;
    @SerializedName("bargainorId")
    public String bargainorId;
    @SerializedName("tokenId")
    public String tokenId;
    @SerializedName("nonce")
    public String nonce;
    @SerializedName("sign")
    public String sign;
}
