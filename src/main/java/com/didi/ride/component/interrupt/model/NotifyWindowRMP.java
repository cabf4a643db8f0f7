/*
 * Gson-mapped notify popup model, whose toNotifyWindow copies type and converts the nested popup
 * through PopupWindowRMP.
 */
package com.didi.ride.component.interrupt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotifyWindowRMP implements Serializable {
    @SerializedName("popupWindow")
    public PopupWindowRMP popupWindow;

    @SerializedName("type")
    public int type;

    public NotifyWindow toNotifyWindow() {
        NotifyWindow notifyWindow = new NotifyWindow();
        notifyWindow.type = type;
        // Without a popup, the result's popupWindow is not assigned and keeps whatever
        // NotifyWindow starts with.
        if (popupWindow != null) {
            notifyWindow.popupWindow = popupWindow.toPopupWindow();
        }
        return notifyWindow;
    }
}
