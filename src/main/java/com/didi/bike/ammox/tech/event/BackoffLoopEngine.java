/*
 * Runs a callback at once on start and then again after a wait that either stays fixed or doubles
 * after every run. The task changes the delay field, and only stop puts it back to its starting
 * value, so a restart without stop keeps the grown delay.
 */
package com.didi.bike.ammox.tech.event;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.handler.MainThreadHandler;

public class BackoffLoopEngine implements LoopEngine {

    private Runnable task;

    protected boolean running = false;

    private MainThreadHandler handler = new MainThreadHandler();

    protected Runnable callback;
    private boolean backoff;
    private final long initialDelay;
    private long delay;

    public BackoffLoopEngine(Runnable callback, long delay, boolean backoff) {
        this.callback = callback;
        this.delay = delay;
        this.initialDelay = delay;
        this.backoff = backoff;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        TechServices.getLocationService().debug("LoopService", "LoopEngine start");
        running = true;
        if (task == null) {
            task = new BackoffTask();
        }
        // Removing the task before posting it keeps a second start from queuing a second chain of
        // runs.
        handler.removeCallbacks(task);
        handler.post(task);
    }

    @Override
    public void stop() {
        TechServices.getLocationService().debug("LoopService", "LoopEngine stop");
        running = false;
        this.delay = initialDelay;
        handler.removeCallbacks(task);
    }

    private class BackoffTask implements Runnable {
        @Override
        public void run() {
            if (running) {
                if (callback != null) {
                    callback.run();
                }
                if (BackoffLoopEngine.this.backoff) {
                    // The doubling happens before the first wait. With a starting delay of 500,
                    // the runs come at 0, 1000, 3000 and 7000 ms.
                    delay = delay * 2;
                }
                handler.postDelayed(task, delay);
            }
        }
    }
}
