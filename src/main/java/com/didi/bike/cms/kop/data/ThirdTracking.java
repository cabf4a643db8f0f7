package com.didi.bike.cms.kop.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The third-party monitor links of one campaign unit, per channel: "miaozhen" tracks exposure and
 * click, "cms" tracks exposure.
 */
public class ThirdTracking implements Serializable {

    @SerializedName("miaozhen")
    public Links miaozhen;

    @SerializedName("cms")
    public Links cms;

    /**
     * The links that are called when the card is shown and when it is clicked.
     */
    public static class Links implements Serializable {
        @SerializedName("show")
        public String show;

        @SerializedName("click")
        public String click;
    }
}
