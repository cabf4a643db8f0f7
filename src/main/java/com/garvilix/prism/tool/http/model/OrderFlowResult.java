/*
 * Gson model for a JSON response: each public field is filled from the key named in its
 * @SerializedName, and success stays false when absent.
 */
package com.garvilix.prism.tool.http.model;

import com.google.gson.annotations.SerializedName;

public class OrderFlowResult {

    @SerializedName("messageDisplay")
    public String messageDisplay;
    @SerializedName("message")
    public String message;
    @SerializedName("traceId")
    public String traceId;
    @SerializedName("success")
    public boolean success;
    @SerializedName("code")
    public String code;
}
