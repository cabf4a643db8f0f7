package com.didi.sdk.payment.prepay.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A prepay order's status: 0 pending, 1 paid, 2 failed, 3 unknown; title and desc word the
 * dialog shown for 2 and 3.
 */
public class PrepayStatus implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("status")
    public int status;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
}
