/*
 * Identity-check reply: scoreLevel holds one of the three AUTH_ levels, and equityNote is text.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

public class DidiCertifyResponse {

    public static final int AUTH_NOT_PASS = 0;
    public static final int AUTH_PASS_LOW = 1;
    public static final int AUTH_PASS_HIGH = 2;

    @SerializedName("scoreLevel")
    public int scoreLevel;//用户授权等级 0：未通过 1：通过-低 2：通过-高

    @SerializedName("equityNote")
    public String equityNote;//权益说明

    public int errCode = 0;
    public String errMsg = "";
}
