package com.didi.sdk.payment.nopassword.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channels offered to sign a no-password withhold with and the one selected first.
 */
public class SignChannelModel implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("channels")
    public ArrayList<Integer> channels;
    @SerializedName("default_channel")
    public int defaultChannel;
}
