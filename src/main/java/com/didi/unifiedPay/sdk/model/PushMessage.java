package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pay push for one order: the id of the order it is about.
 */
public class PushMessage implements Serializable {
    @SerializedName("oid")
    public String oid;
}
