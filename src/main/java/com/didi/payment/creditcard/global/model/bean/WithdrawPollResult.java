package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdraw's polled state: a result code and the message to show.
 */
public class WithdrawPollResult implements Serializable {
    @SerializedName("content")
    public Content content;

    /** code is the result, frontMsg the text for the user. */
    public static class Content implements Serializable {
        @SerializedName("code")
        public int code;
        @SerializedName("front_msg")
        public String frontMsg;
    }
}
