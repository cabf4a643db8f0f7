/*
 * Per-task-name timeout and delay in milliseconds, and retry count.
 */
package com.didi.bike.bluetooth.lockkit.config;

public interface TaskConfig {
    long getTimeout(String task);

    int getRetryCount(String task);

    long getTaskDelay(String task);
}
