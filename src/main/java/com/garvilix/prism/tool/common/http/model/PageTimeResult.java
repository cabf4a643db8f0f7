/*
 * Response wrapper with one nested data object read from short JSON keys; avgclick and outrate are
 * doubles, pn is a string, and the rest are ints.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

public class PageTimeResult extends BaseResult {

    @SerializedName("data")
    public DataBean data;

    /**
     * Static nested so Gson can create it directly; absent keys leave zeros and null.
     */
    public static class DataBean {

        @SerializedName("avgclick")
        public double avgclick;
        @SerializedName("mv")
        public int mv;
        @SerializedName("outrate")
        public double outrate;
        @SerializedName("pn")
        public String pn;
        @SerializedName("pv")
        public int pv;
        @SerializedName("staytime")
        public int staytime;
        @SerializedName("uv")
        public int uv;
    }
}
