/*
 * Sends the lock a return status that the constructor encodes as two big-endian bytes, and sets
 * the session key on each send. A reply beginning 05150100 calls retryAfterDelay. Any other
 * non-empty reply fails with setRidingStateFailed once retryCount reaches maxRetry; otherwise it
 * schedules sendTimeoutAfter with one second.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CommandMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.ReturnStatusMode;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

public class ReturnStatusTask extends BaseLockTask {
    private ReturnStatusMode mode = new ReturnStatusMode();


    public ReturnStatusTask(NokeLock lock, int rState) {
        super(lock);
        // Example: rState 1 becomes the bytes 00 01.
        mode.setReturnStatus(ByteUtils.intToTwoBytesBigEndian(rState));
    }

    @Override
    protected CommandMode scheduleTimeout() {
        mode.setToken(lock.getSessionKey());
        return mode;
    }

    @Override
    protected void handleResponse(byte[] response, String state) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        if (state.startsWith("05150100")) {
            retryAfterDelay();
        } else {
            if (retryCount >= maxRetry) {
                fail(LockException.setRidingStateFailed);
            } else {
                sendTimeoutAfter(1000L);
            }
        }
    }

    @Override
    public String getTaskName() {
        return "set_return_status";
    }
}
