/*
 * Sends the lock a time value packed into two bytes. It retries or fails when the reply does not
 * match the expected prefix.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.SetReturnStatusTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class SetReturnStatusRequest extends AbsHTWBleTask {
    private SetReturnStatusTxCommand mCommand = new SetReturnStatusTxCommand();
    public SetReturnStatusRequest(HTWLock lock,int outTime) {
        super(lock);
        // outTime is packed by ByteUtil.intTo2Bytes when the task is created. createCommand then
        // only adds the token.
        mCommand.add(ByteUtil.intTo2Bytes(outTime));
    }

    @Override
    protected TxCommand createCommand() {
        mCommand.setToken(mLock.getToken());
        return mCommand;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        // An empty reply is skipped without using up a retry.
        if (TextUtils.isEmpty(hexString)) {
            return;
        }
        if (hexString.startsWith("05150100")) {
            success();
        } else {
            // Each non-matching reply calls retry(1000) until mCurRetryNum reaches mMaxRetryNum.
            // After that the task is interrupted with REQUEST_SET_RETURN_STATUS_FAIL.
            if(mCurRetryNum >= mMaxRetryNum) {
                interrupt(NokeLockResponse.REQUEST_SET_RETURN_STATUS_FAIL);
            }else {
                retry(1000);
            }
        }
    }

    @Override
    public String getName() {
        return "set_return_status";
    }
}
