/*
 * Batch listener: onSuccess and onFail must be implemented, while the start and per-task start,
 * success, fail and retry hooks do nothing by default.
 */
package com.didi.openble.nfc.task;

import com.didi.openble.nfc.constant.NfcResult;

public abstract class OnTasksListener {

    public void onStart() {
    }

    public abstract void onSuccess();

    public abstract void onFail(NfcResult error);

    public void onTaskStart(INfcTask task) {
    }

    public void onTaskSuccess(INfcTask task) {
    }

    public void onTaskFail(INfcTask task) {
    }

    public void onTaskRetry(INfcTask task) {
    }
}
