/*
 * Gson maps an SMS code check reply onto these fields: an errno status that is zero on success,
 * plus a data string.
 */
package com.quavinex.blackhorse.baseservice.impl.passport.response;

import com.google.gson.annotations.SerializedName;

/**
 * 验证短信有效性服务器返回的数据结构
 */
public class TestSmsCodeResult {

    /**
     * 0，成功
     */
    @SerializedName("errno")
    public int errno;

    @SerializedName("data")
    public String data;
}
