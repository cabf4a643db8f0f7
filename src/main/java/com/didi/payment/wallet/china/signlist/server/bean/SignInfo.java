/*
 * Gson model of one channel row of the sign list, which also carries errno and errmsg as the
 * answers do. Its fields hold the channel's identity and card, its sign state and scene, the
 * display texts, an upgrade target, and the withholding types to choose from.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One channel of the sign list: its state (signStatus 1 signed, defaultFlag 1 default), texts,
 * the upgrade it offers and the withholding ways to choose from.
 */
public class SignInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("channelId")
    public int channelId;
    @SerializedName("title")
    public String title;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("channelDesc")
    public String channelDesc;
    @SerializedName("signStatus")
    public int signStatus;
    @SerializedName("defaultFlag")
    public int defaultFlag;
    @SerializedName("signScene")
    public String signScene;
    /**
     * Initialised to true, so a row stays clickable when the JSON omits the field, since Gson
     * keeps field initialisers for a class with a no-argument constructor.
     */
    @SerializedName("itemClickable")
    public boolean itemClickable = true;
    @SerializedName("dialogMsg")
    public String dialogMsg;
    @SerializedName("activityMsg")
    public String activityMsg;
    @SerializedName("noticeMsg")
    public String noticeMsg;
    @SerializedName("buttonMsg")
    public String buttonMsg;
    @SerializedName("subNoticeDesc")
    public String subNoticeDesc;
    @SerializedName("protocolUrl")
    public String protocolUrl;
    /**
     * Stays 0 when the answer omits it, like the other int fields here.
     */
    @SerializedName("upgradeChannelId")
    public int upgradeChannelId;
    @SerializedName("upgradeSignScene")
    public String upgradeSignScene;
    @SerializedName("upgradeButtonMsg")
    public String upgradeButtonMsg;
    @SerializedName("outPartnerID")
    public String outPartnerID;
    @SerializedName("planId")
    public String planId;
    @SerializedName("signSource")
    public int signSource;
    /**
     * Null when the answer has no withholding options; each TypeList entry marks the chosen way
     * with selected "1".
     */
    @SerializedName("withholdTypeOptions")
    public WithholdTypeOptions withholdTypeOptions;

    /**
     * The withholding ways of the channel.
     */
    public static class WithholdTypeOptions implements Serializable {
        @SerializedName("typeList")
        public List<TypeList> typeList;
    }
}
