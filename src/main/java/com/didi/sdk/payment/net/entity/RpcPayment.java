/*
 * Gson reads the payment answer into errno, errmsg and the page's info, each under the JSON key in
 * its annotation.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.payment.entity.PaymentInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The payment page's info.
 */
public class RpcPayment implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * Left null by Gson when the answer has no data key.
     */
    @SerializedName("data")
    public PaymentInfo data;
}
