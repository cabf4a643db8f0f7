package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A riding tip of a given type.
 */
public class RideRidingBubbleEdu implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;
}
