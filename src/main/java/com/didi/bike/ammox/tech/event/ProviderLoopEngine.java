/*
 * Runs a DelayedRunnable at once on start and then repeatedly, asking it for the wait after every
 * run so that the provider sets each interval itself. start sets the running flag and stop clears
 * it, and the task checks it before running and rescheduling.
 */
package com.didi.bike.ammox.tech.event;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.handler.MainThreadHandler;

public class ProviderLoopEngine implements LoopEngine {

    private Runnable task;

    protected boolean running = false;

    private MainThreadHandler handler = new MainThreadHandler();

    protected DelayedRunnable delayProvider;

    public ProviderLoopEngine(DelayedRunnable delayProvider) {
        this.delayProvider = delayProvider;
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
            task = new ProviderTask();
        }
        handler.removeCallbacks(task);
        handler.post(task);
    }

    @Override
    public void stop() {
        TechServices.getLocationService().debug("LoopService", "LoopEngine stop");
        running = false;
        handler.removeCallbacks(task);
    }

    private class ProviderTask implements Runnable {
        @Override
        public void run() {
            if (running && delayProvider != null) {
                delayProvider.run();
                // getDelay is read after run returns, so a value the provider changes inside run
                // takes effect for the very next wait.
                handler.postDelayed(task, delayProvider.getDelay());
            }
        }
    }
}
