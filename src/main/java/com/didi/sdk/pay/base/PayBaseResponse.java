package com.didi.sdk.pay.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The common part of the pay replies: errNo 0 is success, 101 means not signed in.
 */
public class PayBaseResponse implements Serializable {
    @SerializedName("errno")
    public int errNo;
}
