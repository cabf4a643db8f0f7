package com.didichuxing.doraemonkit.ui.toast;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #logic()} on the main thread once the delay (milliseconds) has passed, unless it is
 * stopped first.
 */
public abstract class DelayTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            logic();
        }
    };

    public DelayTask(long delay) {
        this.delay = delay;
    }

    public abstract void logic();

    public void start() {
        handler.postDelayed(runnable, delay);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
