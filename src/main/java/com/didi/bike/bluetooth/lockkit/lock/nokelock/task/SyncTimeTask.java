/*
 * Sends a time to the lock with the current session key and calls retryAfterDelay when a reply
 * begins 01020100; other replies are ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CommandMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.SyncTimeMode;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

public class SyncTimeTask extends BaseLockTask {
    private SyncTimeMode mode = new SyncTimeMode();


    public SyncTimeTask(NokeLock lock, long time) {
        super(lock);
        // Milliseconds are cut to whole seconds and sent as four little-endian bytes, so
        // 1,700,000,000,000 ms becomes 1,700,000,000. The int cast holds values up to
        // 2,147,483,647 seconds.
        mode.setTime(ByteUtils.intToFourBytesLittleEndian((int) (time / 1000)));
    }

    public SyncTimeTask(NokeLock lock, long time, boolean ignoreFail) {
        this(lock, time);
        // ignoreFail is an inherited field; this constructor only sets it.
        this.ignoreFail = ignoreFail;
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
        if (state.startsWith("01020100")) {
            retryAfterDelay();
        }
    }

    @Override
    public String getTaskName() {
        return "sync_time";
    }
}
