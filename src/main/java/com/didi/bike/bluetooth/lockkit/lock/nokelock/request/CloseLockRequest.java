/*
 * Sends the close-lock command carrying a three-byte number from the open_lock_number argument. It
 * succeeds on a reply starting with 050D0100 or 05080100. Any other reply starting with 050D01
 * leads to a retry, or to a failure once retries run out.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.CloseLockTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class CloseLockRequest extends AbsHTWBleTask {

    public CloseLockRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected BleResponse getErrorCode() {
        return NokeLockResponse.REQUEST_LOCK_NORESPONSE_FAIL;
    }

    @Override
    public String getName() {
        return "unlock";
    }

    @Override
    protected TxCommand createCommand() {
        // Defaults to 0 when open_lock_number is absent. ByteUtil.intTo3Byte packs the value into
        // the three bytes the command carries.
        Integer number = mLock.getArgument().getInt("open_lock_number", 0);
        TxCommand command = new CloseLockTxCommand(ByteUtil.intTo3Byte(number));
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (hexString.startsWith("050D0100") || hexString.startsWith("05080100")) {
            success();

        } else if (hexString.startsWith("050D01")) {
            BleLogHelper.e("closeLock","关锁失败");
            if (mCurRetryNum >= mMaxRetryNum) {
                interrupt(NokeLockResponse.REQUEST_LOCK_FAIL);
            } else {
                retry(1000);
            }
        }
    }

    private byte[] getPassword() {
        String password = mLock.getArgument().getString("open_pwd");
        if (!TextUtils.isEmpty(password)) {
            byte[] pass = Base64.decode(password, Base64.DEFAULT);
            if (pass.length == 6) {
                return pass;
            }
        }
        return NokeLockConfig.password;
    }
}
