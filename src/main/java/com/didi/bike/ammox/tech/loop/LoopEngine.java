/*
 * Start and stop contract shared by the polling engines that LoopServiceImpl keeps per tag.
 */
package com.didi.bike.ammox.tech.loop;

public interface LoopEngine {
    boolean isRunning();

    void start();

    void stop();
}
