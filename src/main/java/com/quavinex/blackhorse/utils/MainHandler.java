/*
 * A Handler bound to the main looper, with helpers that run work there.
 */
package com.quavinex.blackhorse.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler。
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程。
     */
    public void runOnMain(Runnable runnable) {
        // On the main thread the task runs inline, ahead of anything already queued; from another
        // thread it waits its turn.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * 投递到主线程，任务抛出的异常被记录而不会中断主线程。
     */
    public boolean postSafe(final Runnable runnable) {
        // Only Exception is caught, and the return value is post's own.
        return post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    com.quavinex.blackhorse.utils.log.Logger.error("MainHandler", e);
                }
            }
        });
    }
}
