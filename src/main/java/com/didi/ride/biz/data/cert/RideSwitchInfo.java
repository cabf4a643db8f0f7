package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user setting switch and the text that offers it.
 */
public class RideSwitchInfo implements Serializable {

    @SerializedName("switchId")
    public int switchId;

    @SerializedName("switchStatus")
    public boolean switchStatus;

    @SerializedName("underAgeUser")
    public boolean underAgeUser;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
