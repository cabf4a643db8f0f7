/*
 * Start, stop and running-state contract for the schedulers DefaultLoopService keeps by name.
 */
package com.didi.bike.ammox.tech.event;

public interface LoopEngine {
    void start();

    void stop();

    boolean isRunning();
}
