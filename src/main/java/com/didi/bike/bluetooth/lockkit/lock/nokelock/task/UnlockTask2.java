/*
 * Sends an unlock command built from the open password option and the open_lock_number serial,
 * setting the session key on a new UnlockMode for each send. A reply beginning 05020100 calls
 * retryAfterDelay. A reply beginning 050201 with another status is logged and its digits are
 * parsed into state. It then fails with unlockFailed carrying the reply, or schedules
 * sendTimeoutAfter with one second, depending on retryCount against maxRetry. On timeout, the
 * error reports a broken link when the connection is down.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CommandMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.UnlockMode;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

public class UnlockTask2 extends BaseLockTask {

    public UnlockTask2(NokeLock lock) {
        super(lock);
    }

    @Override
    protected CommandMode scheduleTimeout() {
        UnlockMode command;
        // open_lock_number defaults to 0, which becomes the three bytes 000000.
        int lockNumber = lock.getOptions().getInt("open_lock_number", 0);
        command = new UnlockMode(getEncryptKey(), ByteUtils.intToThreeBytes(lockNumber));
        command.setToken(lock.getSessionKey());
        return command;
    }


    /**
     * Returns the Base64-decoded open_pwd only when it is exactly 6 bytes; otherwise it returns
     * DEFAULT_OPEN_PWD.
     */
    private byte[] getEncryptKey() {
        String openPwdString = lock.getOptions().getString("open_pwd");
        if (!TextUtils.isEmpty(openPwdString)) {
            byte[] openPwd = Base64.decode(openPwdString, Base64.DEFAULT);
            if (openPwd.length == 6) {
                return openPwd;
            }
        }
        return LockConfig.DEFAULT_OPEN_PWD;
    }

    @Override
    protected void handleResponse(byte[] response, String state) {
        if (state.startsWith("05020100")) {
            retryAfterDelay();
        } else if (state.startsWith("050201")) {
            BleLogger.error("openLock", "开锁失败");
            try {
                // Characters 4 to 7 are parsed as decimal, so "05020102..." gives 0102, which is
                // 102. A hex letter there throws, and state keeps its previous value.
                this.state = Integer.parseInt(state.substring(4, 8), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (retryCount >= maxRetry) {
                fail(LockException.unlockFailed.withMessage(state));
            } else {
                sendTimeoutAfter(1000L);
            }
        }
    }

    @Override
    public BleError createTimeoutError() {
        BleError error = LockException.unlockNoResponse;
        if (!lock.getConnection().isConnected()) {
            error = LockException.lockBrokenLink;
        }
        return error;
    }

    @Override
    public String getTaskName() {
        return "unlock";
    }
}
