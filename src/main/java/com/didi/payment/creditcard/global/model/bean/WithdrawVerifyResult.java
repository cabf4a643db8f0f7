package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdraw's verification: a result code, the message to show and, for code 100004, the data
 * the error page shows (extend).
 */
public class WithdrawVerifyResult implements Serializable {
    @SerializedName("content")
    public Content content;

    /** The error page's data; null when the reply has none. */
    public String getExtendData() {
        return content == null ? null : content.extend;
    }

    /** code is the result, frontMsg the text for the user. */
    public static class Content implements Serializable {
        @SerializedName("code")
        public int code;
        @SerializedName("front_msg")
        public String frontMsg;
        @SerializedName("extend")
        public String extend;
    }
}
