/*
 * Pairs an activity name with the Bundle recorded for the page link at click time.
 */
package com.garvilix.prism.tool.playback.model;

import android.os.Bundle;

public class ActivityInfo {

    /**
     * Activity 名称
     */
    public String activityName;

    /**
     * 建立点击时页面的链接关系
     */
    public Bundle bundle;

}
