package com.didi.payment.paymethod.server.global.state;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withhold sign status query: the channel (channelCode) and the kind of query (queryType).
 */
public class SignPollingRequest implements Serializable {
    @SerializedName("channel_code")
    public int channelCode;
    @SerializedName("query_type")
    public int queryType;
}
