package com.didi.bike.readyunlock.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Window message to notify
 */
public class NotifyWindow implements Serializable {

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
