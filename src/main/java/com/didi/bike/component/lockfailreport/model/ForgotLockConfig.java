/*
 * Gson-mapped alert title and content; missing JSON keys leave fields null.
 */
package com.didi.bike.component.lockfailreport.model;

import com.google.gson.annotations.SerializedName;

public class ForgotLockConfig {
    @SerializedName("alert_title")
    public String alertTitle;
    @SerializedName("alert_content")
    public String alertContent;
}
