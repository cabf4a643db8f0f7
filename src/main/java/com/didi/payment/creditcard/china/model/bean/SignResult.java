package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply to a card signing: the page that signs (signUrl with signParam) or the 3-D Secure page's HTML, and where it returns to; errNo 0 is success.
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
    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("check_3d_html")
    public String check3DHtml;
    @SerializedName("polling_times")
    public int pollingTimes;
    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
