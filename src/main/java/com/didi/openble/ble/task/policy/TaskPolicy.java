package com.didi.openble.ble.task.policy;

/**
 * Description: 任务执行策略接口
 */
public interface TaskPolicy {

    /**
     * 获取指定命令的超时时间
     *
     * @param command 命令标识
     * @return 超时时间
     */
    long getTimeout(String command);

    /**
     * 获取指定命令的重试次数
     *
     * @param command 命令标识
     * @return 重试次数
     */
    int getRetryCount(String command);

    /**
     * 获取指定命令的间隔时间
     *
     * @param command 命令标识
     * @return 间隔时间
     */
    long getInterval(String command);
}
