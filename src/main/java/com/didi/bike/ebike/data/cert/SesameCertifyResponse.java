/*
 * Gson model of a verification reply: the link that opens real-name verification and the link that
 * returns its result.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SesameCertifyResponse implements Serializable{

    /**
     * 芝麻实名认证链接
     */
    @SerializedName("authUrl")
    public String authUrl;

    /**
     * 返回认证结果链接
     */
    @SerializedName("callBack")
    public String callBack;

}
