package com.quavinex.blackhorse.biz.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A poll that runs onTick at most maxRunTime times, delayMillis apart. Each tick's answer decides:
 * advance() asks for the next tick, succeed() ends the poll with onStart (the awaited state came),
 * and when the runs are used up onFinished is called instead. A tick that calls neither ends it.
 */
public abstract class DelayedRepeatTask implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int maxRunTime;
    private final int delayMillis;
    private int runs;
    private boolean done;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!done) {
                runs++;
                onTick();
            }
        }
    };

    public DelayedRepeatTask(int maxRunTime, int delayMillis) {
        this.maxRunTime = maxRunTime;
        this.delayMillis = delayMillis;
    }

    /**
     * Starts the poll: the first tick runs at once.
     */
    @Override
    public void run() {
        runs = 0;
        done = false;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /**
     * The state is not there yet: the next tick runs after the delay, or onFinished when the runs
     * are used up.
     */
    protected void advance() {
        if (done) {
            return;
        }
        if (runs < maxRunTime) {
            handler.postDelayed(tick, delayMillis);
        } else {
            done = true;
            onFinished();
        }
    }

    /**
     * The awaited state came: the poll ends and onStart is called.
     */
    protected void succeed() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(tick);
        onStart();
    }

    protected abstract void onTick();

    protected void onStart() {
    }

    protected void onFinished() {
    }
}
