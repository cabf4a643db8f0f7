/*
 * Gson model of the family-pay sign page answer: an error code and message, the page title and
 * notice, two buttons that carry only their text, and the channels to pick from, each a
 * FamilySignInfo.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The family-pay sign page: its texts, buttons and the channels to pick from.
 */
public class FamilySignStatus implements Serializable {
    /**
     * Stays 0 when the answer omits it, because Gson leaves an absent int at its default.
     */
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("title")
    public String title;
    @SerializedName("noticeMsg")
    public String noticeMsg;
    @SerializedName("leftButton")
    public Button leftButton;
    @SerializedName("rightButton")
    public Button rightButton;
    @SerializedName("channelList")
    public List<FamilySignInfo> channelList;

    /**
     * A button's text.
     */
    public static class Button implements Serializable {
        @SerializedName("value")
        public String value;
    }
}
