/*
 * Settings per task name that AbsNfcTask reads when it is built: timeout, finish delay and retry
 * count.
 */
package com.didi.openble.nfc.task;

public interface TaskPolicy {

    long getTimeout(String taskName);

    long getTaskDelay(String taskName);

    int getRetryCount(String taskName);
}
