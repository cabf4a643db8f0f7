/*
 * Gson model of a script response: the usual status envelope plus a data object. The data object
 * holds the app and task ids, the user, a prepare context that names a replay, and a list of
 * timestamped instructions in array order. Gson matches each field by its @SerializedName key, so
 * renaming a Java field keeps parsing intact, but changing a key string does not.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TestScript {

    @SerializedName("code")
    public String code;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("intCode")
    public int intCode;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("data")
    public DataBean data;
    @SerializedName("traceId")
    public String traceId;
    /**
     * Free-form map that Gson fills with its own types, such as Double for numbers and nested maps
     * for objects.
     */
    @SerializedName("extra")
    public Map<String, Object> extra;
    /**
     * extraPresent and dataPresent are read as sent; nothing here ties them to whether extra or
     * data is null.
     */
    @SerializedName("extraPresent")
    public boolean extraPresent;
    @SerializedName("dataPresent")
    public boolean dataPresent;

    public static class DataBean {

        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("taskId")
        public int taskId;
        @SerializedName("appId")
        public int appId;
        @SerializedName("username")
        public String username;
        @SerializedName("prepareContext")
        public PrepareContext prepareContext;
        @SerializedName("instructionList")
        public List<Instruction> instructionList;
    }

    public static class PrepareContext {

        @SerializedName("oid")
        public String oid;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("replayId")
        public int replayId;
        @SerializedName("replayName")
        public String replayName;
    }

    public static class Instruction {

        @SerializedName("timestamp")
        public long timestamp;
        @SerializedName("instruction")
        public String instruction;
        /**
         * The Java name matches the JSON key: this int is filled from "instructionId".
         */
        @SerializedName("instructionId")
        public int instructionId;
    }
}
