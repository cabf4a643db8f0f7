package com.didi.openble.ble.task;

/**
 * 任务策略接口，可以根据TaskManager#addTasks中传入的tag来
 * 返回不同的结果
 */
public interface TaskPolicy {
    /**
     * 获取指定tag任务集合的超时时间，每个任务的超时时间，单位：ms
     *
     * @param tag 任务标识
     * @return 超时时间
     */
    long getTimeout(String tag);

    /**
     * 获取指定tag任务集合的失败重试次数，每个任务的重试次数
     *
     * @param tag 任务标识
     * @return 重试次数
     */
    int getRetryCount(String tag);

    /**
     * 获取指定tag任务集合的前置任务队列延时开始时间，单位：ms
     *
     * @param tag 任务标识
     * @return 延时时间
     */
    long getTaskDelay(String tag);
}
