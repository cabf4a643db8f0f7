/*
 * Gson model mapping the JSON keys "pay_token" and "text" onto public fields.
 */
package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

public class PayTokenModel {
    @SerializedName("pay_token")
    public String pay_token;

    @SerializedName("text")
    public String text;

}
