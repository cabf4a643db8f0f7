/*
 * Callbacks declared for a task starting, being stopped, or waiting.
 */
package com.didi.sdk.download.listener;

public interface StateListener {
    /**
     * 当开始下载的时候回调
     */
    void onStart();

    /**
     * 当某个任务被停止时回调
     */
    void onStop();

    /**
     * 当某个任务被等待时回调
     */
    void onWaite();
}
