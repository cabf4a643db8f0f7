/*
 * Sends an unlock command to the lock and judges its reply. The command takes a six-byte password
 * from the lock arguments, or the configured default, plus the serial packed into three bytes.
 * Only the token is refreshed in createCommand, so retries reuse the original password and serial.
 * A reply matching the expected prefix succeeds; any other reply stores a code and either retries
 * or interrupts with an unlock failure.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.OperateUnLockTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class OperateUnLockRequest extends AbsHTWBleTask {
    private TxCommand command;
    public OperateUnLockRequest(HTWLock lock, int serial) {
        super(lock);
        // The password and serial are fixed here for the life of the task; getPassword depends on
        // mLock, so this line must come after super(lock).
        command = new OperateUnLockTxCommand(getPassword(), ByteUtil.intTo3Byte(serial));
    }

    @Override
    public String getName() {
        return "operate_unlock";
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
            // The Base64 argument is used only if it decodes to exactly six bytes. Otherwise
            // NokeLockConfig.password is returned.
            if (pass.length == 6) {
                return pass;
            }


        }
        return NokeLockConfig.password;
    }
    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (hexString.startsWith("05430100")) {
            success();
        } else {
            BleLogHelper.e("openLock", "开锁失败");
            try {
                // For example, a reply of "05430305" makes substring(4,8) equal "0305", which
                // parses as 305. A hex letter in that range throws, and the old errorCode is kept.
                errorCode = Integer.parseInt(hexString.substring(4,8), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed reply is retried with retry(1000) while mCurRetryNum is below mMaxRetryNum.
            // After that the task is interrupted with REQUEST_UNLOCK_FAIL.
            if(mCurRetryNum >= mMaxRetryNum) {
                interrupt(NokeLockResponse.REQUEST_UNLOCK_FAIL);
            }else {
                retry(1000);
            }
        }
    }

    @Override
    public BleResponse getErrorCode() {
        // A disconnected link is reported before the generic no-response failure.
        if(!mLock.getRequest().isConnect()) {
            return NokeLockResponse.REQUEST_DISCONNECT_FAIL;
        }
        return NokeLockResponse.REQUEST_UNLOCK_NORESPONSE_FAIL;
    }
}
