package com.didi.sdk.payment.prepay.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A prepay order: the params handed to the channel's app and how its status is polled.
 */
public class PrepayData implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /** Set by the client to the channel that was asked for. */
    public int channel;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("params")
    public HashMap<String, Object> params;
    @SerializedName("polling_frequency")
    public long pollingFrequency;
    @SerializedName("polling_times")
    public int pollingTimes;
}
