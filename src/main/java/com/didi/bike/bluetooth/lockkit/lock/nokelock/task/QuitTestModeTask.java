/*
 * Sends the quit-test-mode command with the current session key and calls retryAfterDelay once a
 * reply starting 504D0100 arrives; other replies are ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CommandMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.QuitTestMode;

public class QuitTestModeTask extends BaseLockTask {
    private CommandMode mode = new QuitTestMode();


    public QuitTestModeTask(NokeLock lock) {
        super(lock);
    }

    @Override
    protected CommandMode scheduleTimeout() {
        // The token is set on each send, so a session key that changes between attempts is picked
        // up.
        mode.setToken(lock.getSessionKey());
        return mode;
    }

    @Override
    protected void handleResponse(byte[] response, String state) {
        if (state.startsWith("504D0100")) {
            BleLogger.debug("mira", "退出测试模式成功");
            retryAfterDelay();
        }
    }

    @Override
    public String getTaskName() {
        return "quit_test_mode";
    }
}
