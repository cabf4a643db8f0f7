/*
 * Server reply to a booking-readiness check. It says whether booking is allowed and how long free
 * cancel lasts, and gives two popup descriptions of the same shape.
 */
package com.didi.ride.biz.data.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadyBookResult {

    /**
     * Both popup fields share PopupWindowStyle and are parsed on their own. Either one may be null
     * if its key is missing.
     */
    @SerializedName("popupWindowStyle")    public PopupWindowStyle popupWindowStyle;
    @SerializedName("popupWindowStyleV2") public PopupWindowStyle popupWindowStyleV2;
    @SerializedName("bookEnable") public boolean bookEnable;//是否可以预约
    @SerializedName("startFreeTime") public long startFreeTime;//免费取消倒计时

    /**
     * Each popup has three icon, title and content triples, for the cancel, fee and scan-unlock
     * sections. It is Serializable even though the enclosing result is not.
     */
    public static class PopupWindowStyle implements Serializable {
        @SerializedName("cancelIcon") public String cancelIcon;
        @SerializedName("cancelTitle") public String cancelTitle;
        @SerializedName("cancelContent") public String cancelContent;
        @SerializedName("feeIcon") public String feeIcon;
        @SerializedName("feeTitle") public String feeTitle;
        @SerializedName("feeContent") public String feeContent;
        @SerializedName("scanUnlockIcon") public String scanUnlockIcon;
        @SerializedName("scanUnlockTitle") public String scanUnlockTitle;
        @SerializedName("scanUnlockContent") public String scanUnlockContent;
    }
}
