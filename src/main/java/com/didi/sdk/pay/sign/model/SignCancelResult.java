package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to an unsign request: the hint, or the dialog (title, content) and notices
 * separated by "&".
 */
public class SignCancelResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hingMsg;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("notice_msg")
    public String notice_msg;
}
