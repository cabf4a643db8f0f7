/*
 * Holds one home function-area item parsed by Gson; label and showDot have no SerializedName, so
 * Gson matches them by field name.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class HTWFunctionConfig {
    @SerializedName("content")
    public String content;
    @SerializedName("linkUrl")
    public String linkUrl;
    //bike端判断是否展示小红点
    public boolean showDot;
    public String label;
}
