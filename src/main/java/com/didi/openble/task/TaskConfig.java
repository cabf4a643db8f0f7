/*
 * Supplies the task timeout, retry limit and delay before the next task, each looked up by task
 * name.
 */
package com.didi.openble.task;

public interface TaskConfig {

    /**
     * 任务超时时间
     */
    long getTaskTimeout(String name);

    /**
     * 每个任务的最大重试次数
     * @return 0 不重试
     */
    int getMaxRetries(String name);

    /**
     * 执行下个任务前的延迟
     */
    long getRetryDelay(String name);

}
