package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One channel's sign state: channelId, signStatus 1 signed, defaultFlag 1 the default channel,
 * and the button and dialog texts.
 */
public class SignInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("sign_status")
    public int signStatus;
    @SerializedName("default_flag")
    public int defaultFlag;
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("dialog_msg")
    public String dialogMsg;
}
