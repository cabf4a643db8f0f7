/*
 * Gson-mapped bubble setting that holds only its text, read from key content.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

public class BubbleConfig {

    @SerializedName("content")
    public String content;
}
