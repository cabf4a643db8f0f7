package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order being paid: what it is (body) and its total.
 */
public class DidipayOrderInfo implements Serializable {
    @SerializedName("body")
    public String body;
    @SerializedName("total_amount")
    public String total_amount;
}
