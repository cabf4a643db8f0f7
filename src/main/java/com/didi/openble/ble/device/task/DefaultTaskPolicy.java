/*
 * Supplies each task's timeout, retry count and delay, keyed by the exact strings tasks return
 * from getName(). Any other name, such as "scan_for_rssi", gets 60000, 0 and 0.
 */
package com.didi.openble.ble.device.task;

import com.didi.openble.ble.task.TaskPolicy;

public class DefaultTaskPolicy implements TaskPolicy {

    @Override
    public long getTimeout(String taskName) {
        switch (taskName) {
            case "direct_connect":
            case "connect":
                return 10000;
            default:
                return 60000;
        }
    }

    @Override
    public int getRetryCount(String taskName) {
        // Only "connect" is retried, two times.
        switch (taskName) {
            case "connect":
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public long getTaskDelay(String taskName) {
        switch (taskName) {
            case "connect":
                return 100;
            default:
                return 0;
        }
    }
}
