/*
 * Gson-read description of a failed lock: a style code, title texts, an icon, one content block,
 * its buttons and grouped entries, all reusing the ready-lock types.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * What to show when locking failed.
 */
public class RideLockFailedContent implements Serializable {

    @SerializedName("style")
    public int style;

    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("educationIcon")
    public String educationIcon;

    @SerializedName("infoResult")
    public RideReadyLockContent infoResult;

    /**
     * Null rather than empty when the reply has no buttons key.
     */
    @SerializedName("buttons")
    public List<RideReadyLockButton> buttons;

    @SerializedName("groupTitle")
    public List<RideReadyLockTitle> groupTitle;
}
