/*
 * Queries whether the lock is open or shut and records the result in the lock state's status
 * field.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.LockStatusMode;

/**
 * 获取锁状态
 */
public class LockStatusTask extends BaseLockTask {

    /**
     * One mode instance is reused across runs; scheduleTimeout refreshes its session key each
     * time, so a key set later by TokenTask is picked up.
     */
    private LockStatusMode statusMode = new LockStatusMode();

    public LockStatusTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        if (!TextUtils.isEmpty(response)) {
            // "050F0101" stores 1 and "050F0100" stores 0; any other reply leaves the task
            // waiting.
            if (response.startsWith("050F0101")) {
                lock.getLockState().status = 1;
                retryAfterDelay();
            } else if (response.startsWith("050F0100")) {
                lock.getLockState().status = 0;
                retryAfterDelay();
            }
        }
    }

    @Override
    protected BaseMode scheduleTimeout() {
        statusMode.setSessionKey(lock.getSessionKey());
        return statusMode;
    }

    @Override
    public String getTaskName() {
        return "lock_status";
    }
}
