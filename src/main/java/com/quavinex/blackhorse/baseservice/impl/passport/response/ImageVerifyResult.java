/*
 * Gson maps an image verification reply onto these fields: errno is zero on success, and errmsg
 * holds the message.
 */
package com.quavinex.blackhorse.baseservice.impl.passport.response;

import com.google.gson.annotations.SerializedName;

/**
 * 图片验证服务器返回的数据结构
 */

public class ImageVerifyResult {
    /**
     * 0，成功
     */
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
}
