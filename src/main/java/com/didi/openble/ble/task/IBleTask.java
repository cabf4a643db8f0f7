/*
 * Contract for one queued BLE step driven by a BleTaskDispatcher.
 */
package com.didi.openble.ble.task;

public interface IBleTask {
    String getName();

    void bind(BleTaskDispatcher dispatcher);

    void run();

    void destroy();

    boolean isFinished();
}
