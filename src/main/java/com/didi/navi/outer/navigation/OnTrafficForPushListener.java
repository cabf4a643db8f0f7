package com.didi.navi.outer.navigation;

/**
 * 实时导航 - 实时路况推送
 */
public interface OnTrafficForPushListener {
    /**
     * 实时路况回调
     *
     * @param indexInArray
     * @param buffer
     */
    boolean onRequestTraffic(long indexInArray, byte[] buffer);
}
