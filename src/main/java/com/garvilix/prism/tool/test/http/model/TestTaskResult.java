/*
 * Gson model of a reply whose data is a single long number rather than an object; an absent or
 * null data leaves 0.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

public class TestTaskResult {

    @SerializedName("code")
    public String code;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("data")
    public long data;
    @SerializedName("traceId")
    public String traceId;
}
