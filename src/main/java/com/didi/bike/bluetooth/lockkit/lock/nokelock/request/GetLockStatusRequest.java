/*
 * Queries the lock's closed state. It sets getDeviceInfo().isLock to 1 for a reply starting with
 * 050F0101 or to 0 for 050F0100, then succeeds; other replies are ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.GetLockStatusTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class GetLockStatusRequest extends AbsHTWBleTask {

    public GetLockStatusRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        command.setToken(mLock.getToken());
        return command;
    }

    /**
     * Built when the task is constructed; createCommand only adds the lock's token to it.
     */
    private GetLockStatusTxCommand command = new GetLockStatusTxCommand();

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            if (hexString.startsWith("050F0101")) {
                mLock.getDeviceInfo().isLock = 1;
                success();
            }else if (hexString.startsWith("050F0100")) {
                mLock.getDeviceInfo().isLock = 0;
                success();
            }
        }
    }

    @Override
    public String getName() {
        return "lock_status";
    }
}
