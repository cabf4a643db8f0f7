/*
 * Holds the wallet order fields as Gson fills them from the JSON keys named in each annotation, so
 * a Java name may differ from its key.
 */
package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wallet payment order as the merchant signed it.
 */
public class DidipayModel implements Serializable {
    @SerializedName("merchant_id")
    public String merchant_id;
    @SerializedName("prepayid")
    public String prepayid;
    /**
     * Read from key noncestr even though the field is spelled nonceStr.
     */
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("out_trade_no")
    public String out_trade_no;
    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("sign")
    public String sign;
    @SerializedName("sign_type")
    public String sign_type;
}
