/*
 * Gson model of a reply made of the status envelope alone (code, success flag, messages and trace
 * id), with no data field.
 */
package com.garvilix.prism.tool.test.http.model;

import com.google.gson.annotations.SerializedName;

public class TestPutResultStatus {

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
}
