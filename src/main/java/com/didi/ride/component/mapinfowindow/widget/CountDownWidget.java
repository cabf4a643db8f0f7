/*
 * Contract for a countdown view: prepare sets counts and listener, start runs it, stop ends it.
 */
package com.didi.ride.component.mapinfowindow.widget;

import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;

public interface CountDownWidget {
    void start();

    void prepare(int totalCount, int current, int intervalSeconds, CountdownListener callback);

    void stop(boolean finished);
}
