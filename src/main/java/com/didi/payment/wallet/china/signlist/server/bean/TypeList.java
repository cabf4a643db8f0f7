package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One way of withholding that a channel offers; selected "1" is the current one.
 */
public class TypeList implements Serializable {
    @SerializedName("channelId")
    public int channelId;
    @SerializedName("signScene")
    public String signScene;
    @SerializedName("options")
    public String options;
    @SerializedName("selected")
    public String selected;
}
