/*
 * Runs a callback again and again, with the waits between runs taken in turn from a delay array
 * and scheduled through a handler. start posts the first run at once, and each run posts the next
 * one. The delay index and the running flag are shared by start, stop and the inner task, and both
 * start and stop reset the index to 0.
 */
package com.didi.bike.ammox.tech.event;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.handler.MainThreadHandler;

public class ArrayLoopEngine implements LoopEngine {
    private final long[] delays;
    private final boolean repeat;
    private Runnable callback;

    private MainThreadHandler handler = new MainThreadHandler();
    private Runnable task;
    private boolean running = false;
    private int index = 0;

    public ArrayLoopEngine(Runnable callback, long[] delays, boolean repeat) {
        // The task reads delays[index] on every run, so the array must hold at least one value.
        if (delays == null || delays.length == 0) {
            throw new IllegalArgumentException("loopTimes is null or empty");
        }
        this.callback = callback;
        this.delays = delays;
        this.repeat = repeat;
    }

    @Override
    public boolean isRunning() {
        return running;
    }


    @Override
    public void start() {
        TechServices.getLocationService().debug("LoopService", "LoopEngine start");
        running = true;
        index = 0;
        if (task == null) {
            task = new LoopTask();
        }
        handler.removeCallbacks(task);
        handler.post(task);
    }

    @Override
    public void stop() {
        TechServices.getLocationService().debug("LoopService", "LoopEngine stop");
        running = false;
        index = 0;
        handler.removeCallbacks(task);
    }

    private class LoopTask implements Runnable {

        @Override
        public void run() {
            if (running && callback != null) {
                callback.run();
                // With delays {1000, 3000} and repeat false, the runs come at 0, 1000, 4000 and
                // 7000 ms, because past the end the last delay is reused. With repeat true the
                // index wraps to 0, so the waits go 1000, 3000, 1000.
                if (index >= delays.length) {
                    index = repeat ? 0 : delays.length - 1;
                }
                handler.postDelayed(task, delays[index++]);
            }
        }
    }
}
