/*
 * Gson model of a task response whose data carries two ints, bizId and prismInitMode, behind the
 * status envelope.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

public class TestTask {

    @SerializedName("code")
    public String code;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("traceId")
    public String traceId;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("bizId")
        public int bizId;
        /**
         * Kept as a raw int with no decoding in this model; an absent key reads as 0.
         */
        @SerializedName("prismInitMode")
        public int prismInitMode;
    }
}
