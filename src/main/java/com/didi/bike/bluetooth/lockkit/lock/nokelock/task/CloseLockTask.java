package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CloseLockTxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

/**
 * 关锁：the close command with the lock number from the options ("open_lock_number"); replies as
 * request.CloseLockRequest reads them (050D0100 or 05080100 closed, another 050D01 reply failed).
 */
public class CloseLockTask extends BaseLockTask {

    public CloseLockTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected BaseMode scheduleTimeout() {
        int number = lock.getOptions().getInt("open_lock_number", 0);
        BaseMode mode = new BaseMode(new CloseLockTxCommand(ByteUtil.intTo3Byte(number)));
        mode.setSessionKey(lock.getSessionKey());
        return mode;
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        if (response.startsWith("050D0100") || response.startsWith("05080100")) {
            retryAfterDelay();
        } else if (response.startsWith("050D01")) {
            fail(LockException.lockFailed);
        }
    }

    @Override
    public String getTaskName() {
        return "close_lock";
    }
}
