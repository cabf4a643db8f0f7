/*
 * Gson model for a temporary-lock tip with a display flag, title, body and jump URL. It can also
 * be built by copying a service-suspend check result.
 */
package com.didi.ride.biz.data.templock;

import com.didi.ride.biz.data.rental.RideServiceSuspendCheckResult;
import com.google.gson.annotations.SerializedName;

public class RideTempLockTip {

    @SerializedName("display")
    public int display; // 是否展示 1:是

    @SerializedName("title")
    public String title; // 标题

    @SerializedName("content")
    public String content; // 正文

    @SerializedName("jumpURL")
    public String jumpURL; // 跳转URL

    /**
     * Copies the four matching fields one by one. A null checkResult throws NullPointerException
     * on the first read.
     */
    public static RideTempLockTip fromSuspendCheck(RideServiceSuspendCheckResult checkResult) {
        RideTempLockTip tip = new RideTempLockTip();
        tip.display = checkResult.display;
        tip.title = checkResult.title;
        tip.content = checkResult.content;
        tip.jumpURL = checkResult.jumpURL;
        return tip;
    }

    /**
     * Only 1 shows the tip. A missing key (0) hides it.
     */
    public boolean isDisplayed() {
        return display == 1;
    }

}
