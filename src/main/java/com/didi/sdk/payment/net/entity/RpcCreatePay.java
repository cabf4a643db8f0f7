package com.didi.sdk.payment.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A created payment: the params handed to the channel's app.
 */
public class RpcCreatePay implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("data")
    public HashMap<String, Object> data;
}
