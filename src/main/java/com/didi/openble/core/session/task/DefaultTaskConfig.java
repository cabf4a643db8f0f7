/*
 * Gives each task its timeout, retry count and retry delay by name: "connect" gets 10 s and 2
 * retries 100 ms apart, "direct_connect" gets 10 s with no retries, and any other name gets 60 s
 * with no retries.
 */
package com.didi.openble.core.session.task;

import com.didi.openble.task.TaskConfig;

/**
 * 默认任务配置类
 * <p>
 * 实现TaskConfig接口，提供任务的默认配置信息，包括超时时间、重试次数和重试延迟<br>
 * 可根据任务名称差异化配置<br>
 */
public class DefaultTaskConfig implements TaskConfig {
    
    @Override
    public long getTaskTimeout(String taskName) {
        // A null taskName throws NullPointerException, as any switch on a String does.
        switch (taskName) {
            case "connect":
            case "direct_connect":
                return 10000L;
            default:
                return 60000L;
        }
    }
    
    @Override
    public int getMaxRetries(String taskName) {
        switch (taskName) {
            case "connect":
                return 2;
            default:
                return 0;
        }
    }
    
    @Override
    public long getRetryDelay(String taskName) {
        switch (taskName) {
            case "connect":
                return 100L;
            default:
                return 0L;
        }
    }
}
