package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A third-party channel (WeChat, Alipay, a card...) offered for the bill. selected 1 is chosen,
 * level 3 is unusable, needSign 1 must be signed first (signObj).
 */
public class ExternalPayChannel implements Serializable {
    @SerializedName("channel_id")
    public int channel_id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("flags")
    public String[] flags;

    @SerializedName("channel_number")
    public String channel_number;

    @SerializedName("extension")
    public String extension;

    @SerializedName("selected")
    public int selected;

    @SerializedName("level")
    public int level;

    @SerializedName("need_sign")
    public int needSign;

    @SerializedName("need_passwd")
    public int needPasswd;

    @SerializedName("sign_obj")
    public SignObj signObj;

    @SerializedName("selected_sub_id")
    public String selected_sub_id;

    @SerializedName("sub_channels")
    public SubChannel[] sub_channels;
}
