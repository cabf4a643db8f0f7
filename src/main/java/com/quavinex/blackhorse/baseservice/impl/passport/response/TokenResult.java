package com.quavinex.blackhorse.baseservice.impl.passport.response;

import com.google.gson.annotations.SerializedName;

/**
 * 获取token服务器返回的数据结构
 */

public class TokenResult {

    /**
     * 0，成功
     */
    @SerializedName("errno")
    public int errno;
    /**
     * 用户id
     */
    @SerializedName("uid")
    public String uid;
    /**
     * 用户ticket
     */
    @SerializedName("ticket")
    public String ticket;

    /**
     * 失败时，提示语
     */
    @SerializedName("errmsg")
    public String errmsg;

    /**
     * 用户pid
     */
    @SerializedName("pid")
    public String pid;
}
