/*
 * Callback pair for a countdown: onTick receives the time left, and onFinish marks the end.
 */
package com.didi.ride.component.mapinfowindow.countdown;

public interface CountdownListener {
    void onTick(long leftTime);
    void onFinish();
}
