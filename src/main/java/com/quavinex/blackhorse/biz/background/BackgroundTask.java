package com.quavinex.blackhorse.biz.background;

import android.content.Context;

import com.didi.bike.htw.data.order.HTOrder;

/**
 * Tasks are set up by init, run for an order by start, and stopped by stop.
 */
public interface BackgroundTask {

    void init(Context context);

    void start(HTOrder order);

    void stop();
}
