/*
 * Gives every command the same settings and ignores the command argument: a timeout of 10000, 2
 * retries and an interval of 100.
 */
package com.didi.openble.ble.task.policy;

/**
 * Description: 默认任务执行策略
 */
public class DefaultTaskPolicy implements TaskPolicy {

    @Override
    public long getTimeout(String command) {
        return 10000L;
    }

    @Override
    public int getRetryCount(String command) {
        return 2;
    }

    @Override
    public long getInterval(String command) {
        return 100L;
    }
}
