/*
 * Helmet card with a title, image and link, plus one button reusing RideReadyLockButton, whose
 * client-set subAction is not part of the reply.
 */
package com.didi.ride.biz.data.riding;

import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The helmet card of the riding page.
 */
public class RideHelmetCard implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("imgURL")
    public String imgURL;

    @SerializedName("jumpURL")
    public String jumpURL;

    @SerializedName("button")
    public RideReadyLockButton button;
}
