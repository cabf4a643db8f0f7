/*
 * Gson-mapped intercept popup model, whose toInterceptWindow copies type and style and converts
 * the single nested popup through PopupWindowRMP.
 */
package com.didi.ride.component.interrupt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterceptWindowRMP implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("style")
    public int style;

    @SerializedName("popupWindow")
    public PopupWindowRMP popupWindow;

    /**
     * Builds a new InterceptWindow on each call, and the nested popup's data becomes a JSON string
     * along the way.
     */
    public InterceptWindow toInterceptWindow() {
        InterceptWindow interceptWindow = new InterceptWindow();
        interceptWindow.type = type;
        interceptWindow.style = style;
        interceptWindow.popupWindow = popupWindow.toPopupWindow();
        return interceptWindow;
    }

}
