/*
 * Notice tip with an icon type, message text and an optional jump link.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;

public class RideNoticeTip {
    // eg: 1 为提醒弹窗icon，2，教育弹窗icon,
    @SerializedName("type")
    public int type;

    // eg: "新注册用户认证需要1-3天，请提前安排好认证时间"
    @SerializedName("content")
    public String content;

    @SerializedName("jumpURL")
    public String jumpURL;
}
