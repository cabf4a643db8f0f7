/*
 * Gson model of the getDepositBill reply: a business payload string, its signature, and the name
 * of the signing type.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

public class DepositBill {
    //business value
    @SerializedName("bizContent")
    public String bizContent;

    //sign
    @SerializedName("sign")
    public String sign;

    //alg
    @SerializedName("signType")
    public String signType;
}
