/*
 * Supplies timeout, retry count and start delay for each task name.
 */
package com.didi.bike.bluetooth.lockkit.policy;

public interface TaskPolicy {

    long getTimeout(String taskName);

    int getRetryCount(String taskName);

    long getTaskDelay(String taskName);
}
