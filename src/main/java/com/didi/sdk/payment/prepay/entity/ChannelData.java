package com.didi.sdk.payment.prepay.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The prepay page's content: its texts, the contract link and the channels to pay with.
 */
public class ChannelData implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("pay_btn_text")
    public String payBtnText;
    @SerializedName("agree_text")
    public String agreeText;
    @SerializedName("contract_text")
    public String contractText;
    @SerializedName("contract_link")
    public String contractLink;
    @SerializedName("pay_channels")
    public ArrayList<Channel> payChannels;

    /** One channel: its id, name, icon and whether it starts selected. */
    public static class Channel implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("selected")
        public boolean selected;
    }
}
