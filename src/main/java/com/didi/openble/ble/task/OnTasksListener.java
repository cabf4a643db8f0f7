/*
 * Callbacks for a dispatcher's run; per-task hooks default to doing nothing, while overall success
 * and failure must be implemented.
 */
package com.didi.openble.ble.task;

import com.didi.openble.ble.constant.BleResult;

public abstract class OnTasksListener {
    public void onStart() {
    }

    public void onTaskStart(IBleTask task) {
    }

    public void onTaskSuccess(IBleTask task) {
    }

    public void onTaskFailure(IBleTask task) {
    }

    public void onTaskRetry(IBleTask task) {
    }

    public abstract void onFailure(BleResult result);

    public abstract void onSuccess();
}
