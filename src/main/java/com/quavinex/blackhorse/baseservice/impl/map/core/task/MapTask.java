package com.quavinex.blackhorse.baseservice.impl.map.core.task;

/**
 * A map job still pending (RideMapController keeps one and cancels it by destroy()).
 */
public interface MapTask {

    /**
     * Stops the job and lets go of what it holds.
     */
    void destroy();
}
