package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The channels a balance can be topped up with.
 */
public class RechargeChannelModel extends PayBaseResponse {
    @SerializedName("channels")
    public List<Channel> channels;

    /** One channel: its id, name and whether it starts selected. */
    public static class Channel implements Serializable {
        @SerializedName("channel_id")
        public int channelId;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("select_status")
        public boolean selectStatus;
    }
}
