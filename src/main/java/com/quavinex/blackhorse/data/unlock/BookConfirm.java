/*
 * Holds the reply to a booking-readiness query: whether booking is allowed and the texts and icons
 * for a popup with cancel, fee and scan-to-unlock sections. Gson fills the annotated fields from
 * JSON keys of the same names, and Serializable lets the object pass through Java serialization.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookConfirm implements Serializable {
    /**
     * With no annotation, Gson's default naming maps this field by its Java name, so its JSON key
     * is vehicle.
     */
    public String vehicle;

    @SerializedName("bookEnable")
    public boolean bookEnable;
    @SerializedName("popupWindowStyle")
    public PopupWindowStyle popupWindowStyle;

    /**
     * Each popup section arrives as a title, content and icon string triple. The class is
     * Serializable so that a serialized BookConfirm can include it.
     */
    public static class PopupWindowStyle implements Serializable {
        @SerializedName("cancelContent")
        public String cancelContent;
        @SerializedName("cancelIcon")
        public String cancelIcon;
        @SerializedName("cancelTitle")
        public String cancelTitle;
        @SerializedName("feeContent")
        public String feeContent;
        @SerializedName("feeIcon")
        public String feeIcon;
        @SerializedName("feeTitle")
        public String feeTitle;
        @SerializedName("scanUnlockContent")
        public String scanUnlockContent;
        @SerializedName("scanUnlockIcon")
        public String scanUnlockIcon;
        @SerializedName("scanUnlockTitle")
        public String scanUnlockTitle;
    }
}
