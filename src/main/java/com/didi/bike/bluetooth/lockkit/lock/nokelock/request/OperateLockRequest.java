/*
 * Sends a lock command to the lock and reads its reply. The command, with a six-byte password and
 * a three-byte serial, is built once in the constructor. createCommand only stamps the current
 * token before each send, so every retry resends the same payload. A reply with one fixed prefix
 * succeeds; any other reply records a code and either retries or fails the task.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.OperateLockTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class OperateLockRequest extends AbsHTWBleTask {
    private TxCommand command;
    public OperateLockRequest(HTWLock lock, int serial) {
        super(lock);
        // getPassword reads mLock, so it has to run after super(lock).
        command = new OperateLockTxCommand(getPassword(), ByteUtil.intTo3Byte(serial));
    }

    @Override
    public String getName() {
        return "operate_lock";
    }

    @Override
    protected TxCommand createCommand() {
        command.setToken(mLock.getToken());
        return command;
    }

    private byte[] getPassword() {
        String password = mLock.getArgument().getString("open_pwd");
        if (!TextUtils.isEmpty(password)) {
            byte[] pass = Base64.decode(password, Base64.DEFAULT);
            // A decoded password of any length other than six bytes falls back to
            // NokeLockConfig.password, the same as an empty or missing argument.
            if (pass.length == 6) {
                return pass;
            }
        }
        return NokeLockConfig.password;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (hexString.startsWith("05440100")) {
            success();
        } else {
            BleLogHelper.e("closeLock", "关锁失败");
            try {
                // Characters 4 to 8 of the reply are parsed as a decimal number, so "05440212"
                // gives 212. A non-digit character throws, the exception is caught, and errorCode
                // keeps its earlier value.
                errorCode = Integer.parseInt(hexString.substring(4,8), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calls retry(1000) until mCurRetryNum reaches mMaxRetryNum, then ends with
            // REQUEST_LOCK_FAIL.
            if(mCurRetryNum >= mMaxRetryNum) {
                interrupt(NokeLockResponse.REQUEST_LOCK_FAIL);
            }else {
                retry(1000);
            }
        }
    }

    @Override
    public BleResponse getErrorCode() {
        // Separates a dropped connection from a lock that gave no answer.
        if(!mLock.getRequest().isConnect()) {
            return NokeLockResponse.REQUEST_DISCONNECT_FAIL;
        }
        return NokeLockResponse.REQUEST_LOCK_NORESPONSE_FAIL;
    }
}
