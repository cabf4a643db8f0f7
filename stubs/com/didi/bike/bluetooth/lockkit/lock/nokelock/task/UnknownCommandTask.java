// Stand-in for the lock commands whose command code is in no file of this program: such a task
// fails at once instead of writing a command to the device.
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;

abstract class UnknownCommandTask extends BaseLockTask {

    UnknownCommandTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected void onRun() {
        fail(LockException.infoFetchFailed);
    }

    @Override
    protected BaseMode scheduleTimeout() {
        return null;
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
    }
}
