/*
 * Gson-mapped riding tip with an integer type, display text and a link read from key jumpURL.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;

public class RideRidingRotationEduTip {
    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("jumpURL")
    public String jumpURL;

}
