package com.didi.bike.bluetooth.lockkit.task;

import com.didi.bike.bluetooth.easyble.result.BleError;

/**
 * onQueueEmpty and onError are the two ways a chain ends; the other hooks are optional.
 */
public abstract class TaskCallback {

    public void onTaskBegin(BleTask task) {
    }

    public void onTaskRetry(BleTask task) {
    }

    public void onTaskDone(BleTask task) {
    }

    public void onTaskFail(BleTask task) {
    }

    /** The chain finished; a callback may take it as onSuccess instead. */
    public void onQueueEmpty() {
        onSuccess();
    }

    /** The chain failed; a callback may take it as onFail instead. */
    public void onError(BleError error) {
        onFail(error);
    }

    public void onSuccess() {
    }

    public void onFail(BleError error) {
    }

}
