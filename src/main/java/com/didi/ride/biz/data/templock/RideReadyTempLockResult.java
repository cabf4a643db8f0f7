/*
 * Holds the texts shown on the pause-rental page and copies them, field by field, from a
 * suspend-check result.
 */
package com.didi.ride.biz.data.templock;

import com.didi.ride.biz.data.rental.RideServiceSuspendCheckResult;
import com.google.gson.annotations.SerializedName;

/**
 * 暂停临租页面需要展示的信息
 */
public class RideReadyTempLockResult {
    private static final int DISPLAY = 1;
    /**
     * 是否展示 0：不展示 1：展示
     */
    @SerializedName("display")
    public int display;
    /**
     * 文案标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 文案内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 跳转URL
     */
    @SerializedName("jumpURL")
    public String jumpURL;

    /**
     * Only the value 1 counts as shown, so 0 and any other number give false.
     */
    public boolean isDisplay() {
        return display == DISPLAY;
    }

    /**
     * A null model throws a NullPointerException on the first field read, before anything is set.
     */
    public static RideReadyTempLockResult create(RideServiceSuspendCheckResult model) {
        RideReadyTempLockResult result = new RideReadyTempLockResult();
        result.display = model.display;
        result.title = model.title;
        result.content = model.content;
        result.jumpURL = model.jumpURL;
        return result;
    }

}
