package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel's sign offer (credit pay and the like): its texts, and the server's answer code.
 */
public class SignInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("activity_msg")
    public String activityMsg;
    @SerializedName("notice_msg")
    public String noticeMsg;
    @SerializedName("button_msg")
    public String buttonMsg;
}
