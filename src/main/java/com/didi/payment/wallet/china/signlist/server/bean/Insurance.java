package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The insurance offer on the sign list: isShow 1 shows it, check 1 has it ticked.
 */
public class Insurance implements Serializable {
    @SerializedName("isShow")
    public int isShow;
    @SerializedName("check")
    public int check;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("arrowUrl")
    public String arrowUrl;
    @SerializedName("richText")
    public String richText;
    @SerializedName("textUrl")
    public String textUrl;
}
