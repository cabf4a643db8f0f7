/*
 * Gson model of a status response whose data object gives an oid, a scene, a numeric status, a
 * task id, a time and a manualMap string.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

public class TestStatus {

    @SerializedName("code")
    public String code;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("data")
    public DataBean data;
    @SerializedName("traceId")
    public String traceId;

    public static class DataBean {

        @SerializedName("oid")
        public String oid;
        @SerializedName("scene")
        public int scene;
        @SerializedName("status")
        public int status;
        @SerializedName("taskId")
        public int taskId;
        @SerializedName("time")
        public long time;
        /**
         * Held as a raw string; any structure inside it is not parsed here.
         */
        @SerializedName("manualMap")
        public String manualMap;
    }
}
