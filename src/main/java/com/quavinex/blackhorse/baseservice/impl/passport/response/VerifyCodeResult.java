package com.quavinex.blackhorse.baseservice.impl.passport.response;

import com.google.gson.annotations.SerializedName;

/**
 * 发送验证码返回的数据结构
 */

public class VerifyCodeResult {

    /**
     * 0，成功
     */
    @SerializedName("errno")
    public int errno;
    /**
     * error message
     */
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * 接收验证码的手机号
     */
    @SerializedName("cell")
    public String cell;
}
