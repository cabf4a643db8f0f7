package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a sign request: the sign page and its parameters, the link for the
 * channel's app (newSginUrl), the download page, the pages to come back to, and how often and how
 * many times to poll the result.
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
    public String newSginUrl;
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
