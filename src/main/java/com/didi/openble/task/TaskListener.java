/*
 * Receives queue and task events from a TaskChain. Only the queue-finished and queue-error
 * callbacks must be implemented; the others default to doing nothing.
 */
package com.didi.openble.task;

import com.didi.openble.result.BleResult;

/**
 * 蓝牙任务执行的监听回调
 */
public abstract class TaskListener {

    public void onQueueStarted(){
    }

    public abstract void onQueueFinished();

    public abstract void onQueueError(BleResult result);

    public void onTaskStarted(BleTask task){
    }

    public void onTaskFinished(BleTask task) {
    }

    public void onTaskFailed(BleTask task) {
    }

    public void onTaskTimeout(BleTask task) {
    }

}
