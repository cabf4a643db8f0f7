package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to an unsign request, with the survey page offered afterwards.
 */
public class SignCancelResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hintMsg;
    @SerializedName("unsign_survey_url")
    public String unsignSrveyUrl;
}
