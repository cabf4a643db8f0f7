package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Header of a ready-lock popup: the level icon with its caption, and the header title that the
 * free dispatch fee view shows.
 */
public class ReadyLockHeader implements Serializable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("iconDesc")
    public String iconDesc;

    @SerializedName("title")
    public String title;
}
