package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card signing's polled state: status 1 signed, 2 failed, else still running; hintMsg is the text shown. errNo 0 is success of the query.
 */
public class PollResult implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
}
