/*
 * Sends RESET_KEY2 with the upper half of the default key and its token, and succeeds when the
 * decrypted reply starts with 07030100.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

import java.util.Arrays;

public class ChangeKey2Request extends AbsHTWBleTask {

    public ChangeKey2Request(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        command1 = new ResetKey2Command();
        // copyOfRange(…, 8, 16) takes indexes 8 to 15 of the default key. The ResetKey2Command
        // constructor has already added the byte 0x08 ahead of them.
        command1.add(Arrays.copyOfRange(NokeLockConfig.DEFAULT_MTX_KEY, 8, 16));
        command1.setToken(mLock.getToken());
        return command1;
    }

    private ResetKey2Command command1;

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        // Replies with any other prefix are ignored and do not end the task.
        if (!TextUtils.isEmpty(hexString)) {
            if (hexString.startsWith("07030100")) {
                success();
            }
        }
    }

    @Override
    public String getName() {
        return "lock_status";
    }

    class ResetKey2Command extends TxCommand {

        public ResetKey2Command() {
            super(Command.TYPE.RESET_KEY2);
            add(new byte[]{0x08});
        }
    }
}
