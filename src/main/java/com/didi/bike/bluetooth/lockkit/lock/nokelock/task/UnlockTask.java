/*
 * Sends an UnlockMode built from the "open_lock_number" option and the session key. The task
 * completes on an accepted reply and fails with lockNoResponse on timeout.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.UnlockMode;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

/**
 * 开锁
 */
public class UnlockTask extends BaseLockTask {


    public UnlockTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        // Replies "050D0100" or "05080100" finish the task; any other "050D01" reply is treated as
        // a failed close.
        if (response.startsWith("050D0100") || response.startsWith("05080100")) {
            retryAfterDelay();
        } else if (response.startsWith("050D01")) {
            BleLogger.error("closeLock", "关锁失败");

            // Once retryCount reaches maxRetry the task fails with lockFailed; otherwise it calls
            // sendTimeoutAfter with one second to try again.
            if (retryCount >= maxRetry) {
                fail(LockException.lockFailed);

            } else {
                //如果关锁失败，延迟后重新关锁
                sendTimeoutAfter(1000L);
            }
        }
    }

    @Override
    protected BaseMode scheduleTimeout() {
        // Defaults to 0 when the option is absent, and intToThreeBytes packs it into the
        // three-byte field the mode takes.
        Integer singleLock = lock.getOptions().getInt("open_lock_number", 0);

        BaseMode mode = new UnlockMode(ByteUtils.intToThreeBytes(singleLock.intValue()));
        mode.setSessionKey(lock.getSessionKey());
        return mode;
    }

    @Override
    protected BleError createTimeoutError() {
        return LockException.lockNoResponse;
    }

    @Override
    public String getTaskName() {
        return "unlock";
    }
}
