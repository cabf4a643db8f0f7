/*
 * Gson model of a script-list response: the status envelope, a free-form extra map and a list of
 * entries. Each entry describes one test point with its app, owner, labels, replay and task ids.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TestScriptList {

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("traceId")
    public String traceId;
    @SerializedName("extra")
    public Map<String, Object> extra;
    @SerializedName("data")
    public List<DataBean> data;

    /**
     * Its twelve fields have the same names and types as those of TestScriptInfo, so an entry can
     * be copied field by field into that plain holder.
     */
    public static class DataBean {

        @SerializedName("appId")
        public int appId;
        @SerializedName("owner")
        public String owner;
        @SerializedName("bundleId")
        public int bundleId;
        @SerializedName("bundleLabel")
        public String bundleLabel;
        @SerializedName("appLabel")
        public String appLabel;
        @SerializedName("bundleType")
        public String bundleType;
        @SerializedName("appType")
        public String appType;
        @SerializedName("replayId")
        public int replayId;
        @SerializedName("replayName")
        public String replayName;
        @SerializedName("createTime")
        public String createTime;
        /**
         * A missing key leaves int fields such as this one at 0.
         */
        @SerializedName("replayTimes")
        public int replayTimes;
        @SerializedName("taskId")
        public int taskId;
    }
}
