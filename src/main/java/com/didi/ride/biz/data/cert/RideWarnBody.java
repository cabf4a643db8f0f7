package com.didi.ride.biz.data.cert;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A warning shown to the user before riding.
 */
public class RideWarnBody implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
