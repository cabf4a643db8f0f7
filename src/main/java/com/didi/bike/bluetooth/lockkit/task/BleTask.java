/*
 * A unit of work that a TaskChain attaches and then executes in turn.
 */
package com.didi.bike.bluetooth.lockkit.task;

/**
 * <p>
 * 任务接口
 */
public interface BleTask {
    String getTaskName();

    void attach(TaskChain taskChain);

    void execute();
}
