package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channels offered to sign a withhold with, the one selected first and the layer's texts.
 */
public class SignChannelModel extends PayBaseResponse {
    @SerializedName("channels")
    public List<Integer> channels;
    @SerializedName("default_channel")
    public int defaultChannel;
    @SerializedName("layer_title")
    public String layerTitle;
    @SerializedName("layer_msg")
    public String layerMsg;
    @SerializedName("btn_msg")
    public String btnMsg;
}
