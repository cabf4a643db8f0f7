/*
 * Gson model of a paged task-point response. It has a status envelope with string and numeric
 * codes, a success flag, messages, a trace id and a free-form extra map, plus data holding a total
 * and a list of points, each with an id and a name.
 */
package com.garvilix.prism.tool.plugin.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TaskDataBean {

    @SerializedName("code")
    public String code;

    @SerializedName("data")
    public TaskList data;

    /**
     * The presence flags are taken from the JSON as sent; nothing here derives them from null
     * checks.
     */
    @SerializedName("dataPresent")
    public boolean dataPresent;

    @SerializedName("extra")
    public Map<String, Object> extra;

    @SerializedName("extraPresent")
    public boolean extraPresent;

    @SerializedName("intCode")
    public int intCode;

    @SerializedName("message")
    public String message;

    @SerializedName("messageDisplay")
    public String messageDisplay;

    @SerializedName("success")
    public boolean success;

    @SerializedName("traceId")
    public String traceId;

    public static class TaskList {

        @SerializedName("list")
        public List<Task> list;

        @SerializedName("total")
        public int total;
    }

    public static class Task {

        @SerializedName("pointId")
        public String pointId;

        @SerializedName("pointName")
        public String pointName;
    }
}
