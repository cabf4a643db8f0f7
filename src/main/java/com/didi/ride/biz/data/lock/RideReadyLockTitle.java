/*
 * One titled entry with an icon and a nested RideReadyLockContent, the element type of
 * RideLockFailedContent.groupTitle.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One entry of a grouped ready-lock popup.
 */
public class RideReadyLockTitle implements Serializable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public RideReadyLockContent content;
}
