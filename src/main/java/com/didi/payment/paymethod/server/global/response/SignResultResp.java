package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply to a withhold sign: the page that signs (newSignUrl), the address it returns to (backUrl) and how the result is polled.
 */
public class SignResultResp implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("new_sign_url")
    public String newSignUrl;
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
