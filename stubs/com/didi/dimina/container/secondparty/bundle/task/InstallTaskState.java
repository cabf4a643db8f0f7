// Replacement for the state of one bundle install run of the mini-program container (its package
// came without files).
package com.didi.dimina.container.secondparty.bundle.task;

/**
 * The state of the bundle install run that PmIOEventQueueManager started; a new one is made for
 * each run.
 */
public class InstallTaskState {

    private final long startTime = System.currentTimeMillis();

    public long getStartTime() {
        return startTime;
    }
}
