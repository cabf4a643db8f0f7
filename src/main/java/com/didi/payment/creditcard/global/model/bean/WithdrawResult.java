package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A started withdraw: a result code, the message to show and how its state is polled.
 */
public class WithdrawResult implements Serializable {
    @SerializedName("content")
    public Content content;

    /** code is the result, frontMsg the text for the user, extend the polling settings. */
    public static class Content implements Serializable {
        @SerializedName("code")
        public int code;
        @SerializedName("front_msg")
        public String frontMsg;
        @SerializedName("extend")
        public List<Extend> extend;
    }

    /** How often (pollingFrequency) and how many times (maxPollingTimes) the withdraw is polled. */
    public static class Extend implements Serializable {
        @SerializedName("max_polling_times")
        public int maxPollingTimes;
        @SerializedName("polling_frequency")
        public int pollingFrequency;
    }
}
