/*
 * Runnable that also supplies the delay before its next run.
 */
package com.didi.bike.ammox.tech.loop;

public interface LoopTask extends Runnable {
    /**
     * 轮询间隔时长，单位 ms
     */
    long interval();
}
