/*
 * Callback that reports a fatigue event with an integer level.
 */
package com.didichuxing.tracklib;

/**
 * 对外暴露的疲劳监听
 */
public interface OnFatigueCallback {

    void onFatigue(int level);

}
