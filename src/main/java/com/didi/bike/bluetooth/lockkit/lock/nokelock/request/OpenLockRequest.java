/*
 * Unlocks the lock. The command carries the 6-byte password, the 3-byte open_lock_number and the
 * current token. A reply starting 05020100 succeeds. Other 050201 replies record a parsed error
 * code and retry after 1000 until the retry limit, then fail with the raw reply attached.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.OpenLockTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class OpenLockRequest extends AbsHTWBleTask {

    public OpenLockRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    public String getName() {
        return "unlock";
    }

    @Override
    protected TxCommand createCommand() {
        // A missing open_lock_number defaults to 0 and is sent as three zero bytes.
        Integer open_lock_number = mLock.getArgument().getInt("open_lock_number", 0);
        TxCommand command = new OpenLockTxCommand(getPassword(), ByteUtil.intTo3Byte(open_lock_number));
        command.setToken(mLock.getToken());
        return command;
    }

    private byte[] getPassword() {
        String pwd = mLock.getArgument().getString("open_pwd");
        if (!TextUtils.isEmpty(pwd)) {
            byte[] bytePwd = Base64.decode(pwd, Base64.DEFAULT);
            // Only a Base64 password that decodes to exactly 6 bytes is used; otherwise the
            // default password is sent.
            if (bytePwd.length == 6) {
                return bytePwd;
            }
        }
        return NokeLockConfig.password;
    }


    @Override
    protected void handlerResult(byte[] originByte, String result) {
        // The success prefix is checked first, because it also starts with the failure prefix
        // below.
        if (result.startsWith("05020100")) {
            success();
        } else if (result.startsWith("050201")) {
            BleLogHelper.e("openLock", "开锁失败");
            try {
                // 解析错误码
                errorCode = Integer.parseInt(result.substring(4, 8), 10);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Failure is final only once the retry counter reaches the maximum; the response
            // carries the raw reply string.
            if (mCurRetryNum >= mMaxRetryNum) {
                interrupt(NokeLockResponse.REQUEST_UNLOCK_FAIL.setData(result));
            } else {
                retry(1000);
            }
        }
    }

    @Override
    public BleResponse getErrorCode() {
        // A dropped link is reported as a disconnect rather than as no unlock response.
        if (!mLock.getRequest().isConnect()) {
            return NokeLockResponse.REQUEST_DISCONNECT_FAIL;
        }
        return NokeLockResponse.REQUEST_UNLOCK_NORESPONSE_FAIL;
    }
}
