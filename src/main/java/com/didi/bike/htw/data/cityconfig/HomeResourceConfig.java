/*
 * Gson model of a home-screen resource entry: an icon, message text, a button label and the link
 * it opens.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class HomeResourceConfig {

    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("content") // 消息内容
    public String content;

    @SerializedName("btnText") // 按钮文案
    public String btnText;

    @SerializedName("linkUrl") // 跳转路径
    public String linkUrl;
}
