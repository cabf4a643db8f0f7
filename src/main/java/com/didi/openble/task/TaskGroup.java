/*
 * A queued unit that TaskManager starts when it reaches the head of the queue.
 */
package com.didi.openble.task;

/**
 * 蓝牙任务组列表
 */
public interface TaskGroup {

    boolean isRunning();

    boolean start();

}
