package com.didi.bike.services.polling;

/**
 * Task run by PollingManager; getInterval is read after every run, so it can change over time.
 */
public interface PollingTask extends Runnable {
    /**
     * @return 轮询间隔, milliseconds
     */
    long getInterval();
}
