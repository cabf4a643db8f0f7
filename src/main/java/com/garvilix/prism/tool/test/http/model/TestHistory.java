/*
 * Gson model of a history response: the status envelope (code, success, messages, trace id) plus a
 * list of records, each with an oid, time, url, task id and tester.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestHistory {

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
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("relationIds")
        public String relationIds;
        @SerializedName("oid")
        public String oid;
        /**
         * Read from a JSON number into a long; a missing key leaves 0.
         */
        @SerializedName("time")
        public long time;
        @SerializedName("url")
        public String url;
        @SerializedName("taskId")
        public int taskId;
        @SerializedName("testUser")
        public String testUser;
    }
}
