/*
 * One titled row of post-payment travel info, holding text content and an integer type read from
 * the reply by Gson.
 */
package com.didi.ride.biz.data.endservice;

import com.google.gson.annotations.SerializedName;

public class RideTravelInfo {

    /**
     * 内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 类型
     */
    @SerializedName("type")
    public int type;

}
