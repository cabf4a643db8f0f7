/*
 * One share entry parsed by Gson. BikeEndTripActivity treats an entry as usable once url is set,
 * and for type "miniApp" only when image is also set. It also finds entries by matching url.
 */
package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

public class ShareConfig {
    @SerializedName("iconName")
    public String iconName;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public String type;
    @SerializedName("path")
    public String path;
    @SerializedName("content")
    public String content;
    @SerializedName("iconTip")
    public String iconTip;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("appId")
    public String appId;
    @SerializedName("image")
    public String image;
}
