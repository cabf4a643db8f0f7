package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The page that binds a channel.
 */
public class ChannelLinkModel extends PayBaseResponse {
    @SerializedName("bind_url")
    public String bindUrl;
}
