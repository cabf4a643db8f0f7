package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An automatic payment the user can switch off (closed).
 */
public class AutoPayInfo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("closed")
    public boolean closed;
}
