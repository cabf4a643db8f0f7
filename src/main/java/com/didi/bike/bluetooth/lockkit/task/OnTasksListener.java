/*
 * Callback base for a task sequence: per-task hooks default to no-ops, while the overall onFail
 * and onSuccess must be implemented.
 */
package com.didi.bike.bluetooth.lockkit.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

public abstract class OnTasksListener {

    public void onTaskSuccess(IBleTask curTask) {

    }

    public void onTaskRetry(IBleTask curTask) {

    }

    public void onTaskStart(IBleTask curTask) {

    }

    public void onTaskFail(IBleTask curTask) {

    }

    public abstract void onFail(BleResponse response);

    public abstract void onSuccess();

}
