package com.didi.ride.biz.data.rental;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What to tell the user before a temporary lock.
 */
public class RideServiceSuspendCheckResult implements Serializable {

    @SerializedName("display")
    public int display;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("jumpURL")
    public String jumpURL;
}
