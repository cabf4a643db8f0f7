/*
 * Sends RESET_PASSWORD2 with the configured default password and the lock's token. It succeeds
 * when the decrypted reply starts with 05050100 and ignores any other reply.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.PasswordTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class ChangePwd2Request extends AbsHTWBleTask {

    public ChangePwd2Request(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        // Unlike ChangePwd1Request, the password here is always NokeLockConfig.password and never
        // the open_pwd argument.
        command1 = new PasswordTxCommand(Command.TYPE.RESET_PASSWORD2, NokeLockConfig.password);
        command1.setToken(mLock.getToken());
        return command1;
    }

    private PasswordTxCommand command1;

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            if (hexString.startsWith("05050100")) {
                success();
            }
        }
    }

    @Override
    public String getName() {
        return "lock_status";
    }
}
