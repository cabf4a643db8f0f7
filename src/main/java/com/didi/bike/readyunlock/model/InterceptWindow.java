package com.didi.bike.readyunlock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Window message to intercept
 */
public class InterceptWindow implements Serializable {

    /**
     * popup window type
     */
    @SerializedName("type")
    public int type;

    /**
     * detail info of popup window
     */
    @SerializedName("popupWindow")
    public PopupWindow popupWindow;
}
