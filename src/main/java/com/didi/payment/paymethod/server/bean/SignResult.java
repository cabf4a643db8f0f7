package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a sign request: where and how the channel is signed (a page with its
 * post data, a link for the channel's app, a download page), and how often to poll the result.
 */
public class SignResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("sign_url")
    public String signUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("new_sign_url")
    public String newSignUrl;
    @SerializedName("download_url")
    public String downLoadUrl;
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("cancel_url")
    public String cancelUrl;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
