/*
 * Serializable sesame certification result. passType 0 (AUTH_PASS) or 1 (AUTH_NOT_PASS) decides
 * how msg is read.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SesameCertifyResultResponse implements Serializable {
    public static final int AUTH_PASS = 0;
    public static final int AUTH_NOT_PASS = 1;

    //0通过 1未通过
    @SerializedName("passType")
    public int passType;

    //passType为0，这里表示权益说明；passType为1，这里表示没有通过的理由
    @SerializedName("msg")
    public String msg;
}
