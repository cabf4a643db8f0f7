/*
 * Gson-mapped local intercept model that toLocalInterceptWindow converts by copying type and
 * converting the nested popup.
 */
package com.didi.ride.component.interrupt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalInterceptWindowRMP implements Serializable {
    @SerializedName("popupWindow")
    public PopupWindowRMP popupWindow;

    @SerializedName("type")
    public int type;

    public LocalInterceptWindow toLocalInterceptWindow() {
        LocalInterceptWindow localInterceptWindow = new LocalInterceptWindow();
        localInterceptWindow.type = type;
        // An absent popupWindow in the response gives the result a null popup instead of being
        // converted.
        localInterceptWindow.popupWindow = popupWindow != null ? popupWindow.toPopupWindow() : null;
        return localInterceptWindow;
    }

}
