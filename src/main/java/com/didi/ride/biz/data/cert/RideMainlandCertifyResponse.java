/*
 * Gson-mapped certification reply with a pass flag, age, score level, display texts and a jump
 * URL.
 */
package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

public class RideMainlandCertifyResponse {

    /**
     * authResult is a boolean, so these int levels cannot describe it; scoreLevel is the int field
     * they fit.
     */
    public static final int AUTH_NOT_PASS = 0;
    public static final int AUTH_PASS_LOW = 1;
    public static final int AUTH_PASS_HIGH = 2;

    @SerializedName("authResult")
    public boolean authResult;

    @SerializedName("age")
    public int age;

    @SerializedName("scoreLevel")
    public int scoreLevel;

    @SerializedName("equityNote")
    public String equityNote;

    @SerializedName("content")
    public String content;

    @SerializedName("jumpUrl")
    public String jumpUrl;

}
