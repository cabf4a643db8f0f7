/*
 * Gson model of a certification result; scoreLevel pairs with the three AUTH_ constants, and a
 * missing key leaves 0, which equals AUTH_NOT_PASS.
 */
package com.quavinex.blackhorse.data.auth;

import com.google.gson.annotations.SerializedName;

public class DidiCertifyResponse {

    public static final int AUTH_NOT_PASS = 0;
    public static final int AUTH_PASS_LOW = 1;
    public static final int AUTH_PASS_HIGH = 2;

    //0:认证未通过；1: 认证通过，分值较低；2: 认证通过，分值较高
    @SerializedName("scoreLevel")
    public int scoreLevel;

    //注册权益说明文案
    @SerializedName("equityNote")
    public String equityNote;

}
