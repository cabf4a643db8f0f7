/*
 * Asks the lock whether it is inside a forbidden region and sets the current session key on the
 * reused ForbidRegionMode before each send. Empty states are ignored. A reply starting 055801
 * calls retryAfterDelay, and lock.connected becomes true only when the reply begins 05580100.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CommandMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.ForbidRegionMode;

public class ForbidRegionQueryTask extends BaseLockTask {
    private ForbidRegionMode queryMode = new ForbidRegionMode();


    public ForbidRegionQueryTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected CommandMode scheduleTimeout() {
        queryMode.setToken(lock.getSessionKey());
        return queryMode;
    }

    @Override
    protected void handleResponse(byte[] response, String state) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        if (state.startsWith("055801")) {
            lock.connected = state.startsWith("05580100");
            retryAfterDelay();
        }
    }

    @Override
    public String getTaskName() {
        return "query_is_in_forbid_region";
    }
}
