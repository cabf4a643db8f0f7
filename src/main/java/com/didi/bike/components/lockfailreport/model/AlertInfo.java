/*
 * Gson model for an alert dialog's title and content, read from the alert_title and alert_content
 * keys.
 */
package com.didi.bike.components.lockfailreport.model;

import com.google.gson.annotations.SerializedName;

public class AlertInfo {

    //弹框选择
    @SerializedName("alert_title")
    public String alertTitle;

    @SerializedName("alert_content")
    public String alertContent;
}
