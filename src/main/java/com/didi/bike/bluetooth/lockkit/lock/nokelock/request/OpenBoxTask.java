/*
 * Opens the lock's box. The command is built from the lock's 6-byte password and current token,
 * and the task succeeds only on a reply starting 10020100.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.usb.command.OpenBoxCommand;

public class OpenBoxTask extends AbsHTWBleTask {

    public OpenBoxTask(HTWLock lock) {
        super(lock);
    }

    @Override
    protected BleResponse getErrorCode() {
        return NokeLockResponse.REQUEST_OPENBOX_NORESPONSE_FAIL;
    }

    @Override
    public String getName() {
        return "open_box";
    }

    @Override
    protected TxCommand createCommand() {
        // The token is read at build time, so a token must already be set on the lock, for example
        // by the token request.
        TxCommand command = new OpenBoxCommand(getPassword());
        command.setToken(mLock.getToken());
        return command;
    }

    private byte[] getPassword() {
        String pwd = mLock.getArgument().getString("open_pwd");
        if (!TextUtils.isEmpty(pwd)) {
            byte[] bytePwd = Base64.decode(pwd, Base64.DEFAULT);
            if (bytePwd.length == 6) {
                return bytePwd;
            }
        }
        return NokeLockConfig.password;
    }

    @Override
    protected void handlerResult(byte[] originByte, String result) {
        // Any other reply is ignored here and does not end the task.
        if (result.startsWith("10020100")) {
            success();
        }
    }
}
