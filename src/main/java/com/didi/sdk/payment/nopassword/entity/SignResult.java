package com.didi.sdk.payment.nopassword.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a password-free sign request: the page for the sign (newSginUrl with its
 * post data and return page), and how often and how many times to poll the result.
 */
public class SignResult implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("channel")
    public int channel;
    @SerializedName("new_sign_url")
    public String newSginUrl;
    @SerializedName("sign_param")
    public String signParam;
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
    @SerializedName("polling_times")
    public int pollingTimes;
}
