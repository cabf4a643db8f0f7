/*
 * Sends RESET_KEY with the lower half of the default key, as the first half of a key change whose
 * second half ChangeKey2Request sends. It does not act on any reply and succeeds as soon as the
 * write is accepted.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

import java.util.Arrays;

public class ChangeKeyRequest extends AbsHTWBleTask {

    public ChangeKeyRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        command1 = new ResetKeyCommand();
        command2 = new ResetKey2Command();
        // Arrays.copyOf(…, 8) keeps indexes 0 to 7 of the default key, after the 0x08 byte the
        // constructor already added.
        command1.add(Arrays.copyOf(NokeLockConfig.DEFAULT_MTX_KEY, 8));
        command1.setToken(mLock.getToken());
        return command1;
    }

    private ResetKeyCommand command1;
    private ResetKey2Command command2;

    /**
     * Left empty because success comes from onProcess. Replies are still decrypted and recorded in
     * the reply history by the base callback.
     */
    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
    }

    @Override
    protected void onProcess() {
        // Reset before writing, so the check below sees only the result of this write.
        errorCode = TIME_OUT;
        super.onProcess();
        // The lock answers only the second half (07 03 after 07 02, see ChangeKey2Request); a
        // failed write waits for the timeout instead.
        if (errorCode != WRITE_FAIL) {
            success();
        }
    }

    @Override
    public String getName() {
        return "lock_status";
    }

    class ResetKeyCommand extends TxCommand {

        public ResetKeyCommand() {
            super(Command.TYPE.RESET_KEY);
            add(new byte[]{0x08});
        }
    }

    class ResetKey2Command extends TxCommand {

        public ResetKey2Command() {
            super(Command.TYPE.RESET_KEY2);
            add(new byte[]{0x08});
        }
    }
}
