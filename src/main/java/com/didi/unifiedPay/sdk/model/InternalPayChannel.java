package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A platform channel (balance, enterprise pay...) offered for the bill. selected 1 is chosen,
 * canSelect/canCancel 1 allow changing that, level 3 is unusable.
 */
public class InternalPayChannel implements Serializable {
    @SerializedName("channel_id")
    public int channel_id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String icon;

    @SerializedName("info")
    public String info;

    @SerializedName("extention")
    public String extention;

    @SerializedName("selected")
    public int selected;

    @SerializedName("can_select")
    public int canSelect;

    @SerializedName("can_cancel")
    public int canCancel;

    @SerializedName("level")
    public int level;

    @SerializedName("need_passwd")
    public int needPasswd;
}
