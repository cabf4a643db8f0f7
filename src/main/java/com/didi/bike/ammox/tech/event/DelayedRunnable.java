/*
 * A task that also reports the wait before its next run.
 */
package com.didi.bike.ammox.tech.event;

public interface DelayedRunnable extends Runnable {
    long getDelay();
}
