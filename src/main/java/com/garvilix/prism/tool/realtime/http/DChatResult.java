/*
 * Gson model of the notify endpoint's reply, read by name: a numeric code, two message strings, a
 * task id and a long timestamp.
 */
package com.garvilix.prism.tool.realtime.http;

import com.google.gson.annotations.SerializedName;

public class DChatResult {

    @SerializedName("code")
    public int code;

    @SerializedName("otherMessage")
    public String otherMessage;

    @SerializedName("message")
    public String message;

    @SerializedName("taskId")
    public String taskId;

    @SerializedName("timestamp")
    public long timestamp;
}
