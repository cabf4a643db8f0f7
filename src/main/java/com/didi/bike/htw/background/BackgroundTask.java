/*
 * Contract for a self-contained background task: created with a Context, handed an order,
 * destroyed.
 */
package com.didi.bike.htw.background;

import android.content.Context;

import com.didi.bike.htw.data.order.HTOrder;

/**
 * 需要后台运行的独立任务，维护自己的生命周期
 */
public interface BackgroundTask {

    void onCreate(Context context);

    void onDestroy();

    void startWork(HTOrder order);
}
