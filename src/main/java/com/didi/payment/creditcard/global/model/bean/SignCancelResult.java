package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply to a card cancel: errNo 0 is success; hingMsg, when set, is the text shown instead of errMsg.
 */
public class SignCancelResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("hint_msg")
    public String hingMsg;
}
