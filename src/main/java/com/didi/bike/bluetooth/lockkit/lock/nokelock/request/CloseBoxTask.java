/*
 * Sends the close-box command with the lock's token and succeeds on a decrypted reply starting
 * with 10040100. getErrorCode gives the base task REQUEST_CLOSEBOX_NORESPONSE_FAIL as its error.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.usb.command.CloseBoxTxCommand;

public class CloseBoxTask extends AbsHTWBleTask {

    public CloseBoxTask(HTWLock lock) {
        super(lock);
    }

    @Override
    protected BleResponse getErrorCode() {
        return NokeLockResponse.REQUEST_CLOSEBOX_NORESPONSE_FAIL;
    }

    @Override
    public String getName() {
        return "close_box";
    }

    @Override
    protected TxCommand createCommand() {
        TxCommand command = new CloseBoxTxCommand();
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        // Any reply with another prefix is ignored and leaves the task running.
        if (hexString.startsWith("10040100")) {
            success();
        }
    }
}
