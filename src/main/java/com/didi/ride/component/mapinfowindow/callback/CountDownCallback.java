package com.didi.ride.component.mapinfowindow.callback;

/**
 * Ticks of an info window countdown, in seconds left, and its end.
 */
public interface CountDownCallback {

    void onTick(int remainSeconds);

    void onFinish();
}
