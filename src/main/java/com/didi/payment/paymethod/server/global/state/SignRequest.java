package com.didi.payment.paymethod.server.global.state;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withhold sign request: the channel (channelCode) and the scene it is signed in (bindType).
 */
public class SignRequest implements Serializable {
    @SerializedName("bind_type")
    public int bindType;
    @SerializedName("channel_code")
    public int channelCode;
}
