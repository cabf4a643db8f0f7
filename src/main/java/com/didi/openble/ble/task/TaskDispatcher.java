/*
 * Minimal contract for starting a task queue and querying whether it runs.
 */
package com.didi.openble.ble.task;

public interface TaskDispatcher {

    boolean isRunning();

    boolean start();
}
