package com.didi.ride.biz.data.style;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * How a parking area is drawn: displayColor picks its colour set.
 */
public class RideDisplayStyle implements Serializable {

    @SerializedName("displayColor")
    public int displayColor;
}
