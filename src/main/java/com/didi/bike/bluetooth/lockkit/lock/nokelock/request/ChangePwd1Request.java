/*
 * Sends RESET_PASSWORD with a six-byte password, taken from the open_pwd argument or else from the
 * default. It succeeds once the write is accepted, or when a reply starting with 05050100 arrives.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.PasswordTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class ChangePwd1Request extends AbsHTWBleTask {

    public ChangePwd1Request(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        PasswordTxCommand command = new PasswordTxCommand(Command.TYPE.RESET_PASSWORD, getPassword());
        command.setToken(mLock.getToken());
        return command;
    }

    /**
     * open_pwd is Base64-decoded and used only if it decodes to exactly 6 bytes. An empty value or
     * any other length, for example 8 bytes, falls back to NokeLockConfig.password.
     */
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

    @Override
    protected void onProcess() {
        // Reset before writing, so the check below sees only the result of this write.
        errorCode = TIME_OUT;
        super.onProcess();
        // The lock answers only the second half (05 05 after 05 04, see ChangePwd2Request), so
        // this half is done once written; a failed write waits for the timeout instead.
        if (errorCode != WRITE_FAIL) {
            success();
        }
    }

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
        return "change_pwd";
    }
}
