package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notice shown above the sign list.
 */
public class PromptInfo implements Serializable {
    @SerializedName("message")
    public String message;
    @SerializedName("iconUrl")
    public String iconUrl;
}
