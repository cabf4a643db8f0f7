/*
 * Result of the identity check, filled by Gson from the serialized names. Primitive fields such as
 * authResult, scoreLevel and age fall back to false or zero when the reply omits them.
 */
package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;

public class RideMainlandCertifyResult {
    /**
     * 是否校验通过
     */
    @SerializedName("authResult")
    public boolean authResult;

    /**
     * 内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 等级
     * 参考RideQrCodeExceptionHandler
     */
    @SerializedName("scoreLevel")
    public int scoreLevel;

    /**
     * 用户年龄
     */
    @SerializedName("age")
    public int age;
    /**
     * 安心码跳转url
     */
    @SerializedName("jumpUrl")
    public String jumpUrl;

    /**
     * 经济权益包文案
     */
    @SerializedName("equityNote")
    public String equityNote;
}
