package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The verify dialog's content: a title, the pay methods with their channels and the channel
 * selected first. errNo 101 means not signed in.
 */
public class VerifyBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("title")
    public String title;
    @SerializedName("default_channel")
    public int defaultChannel;
    @SerializedName("pay_methods")
    public List<MethodBean> payMethods;

    /** A group of channels (cash or online) with its title and description. */
    public static class MethodBean implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("btn_msg")
        public String btnMsg;
        @SerializedName("pay_channel_list")
        public List<ChannelBean> payChannelList;
    }

    /** One channel: its id, name and icon. */
    public static class ChannelBean implements Serializable {
        @SerializedName("channel_id")
        public int channelID;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("icon")
        public String icon;
    }
}
