/*
 * Gives every task name the same policy: a 60000 timeout, no retries and no start delay.
 */
package com.didi.openble.nfc.device.task;

import com.didi.openble.nfc.task.TaskPolicy;

public class DefaultTaskPolicy implements TaskPolicy {

    @Override
    public long getTimeout(String taskName) {
        return 60000;
    }

    @Override
    public int getRetryCount(String taskName) {
        return 0;
    }

    @Override
    public long getTaskDelay(String taskName) {
        return 0;
    }
}
