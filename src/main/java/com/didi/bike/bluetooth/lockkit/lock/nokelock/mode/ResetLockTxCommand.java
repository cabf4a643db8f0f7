/*
 * Builds a RESET_LOCK command with the fixed payload 0x01, 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class ResetLockTxCommand extends TxCommand {

    public ResetLockTxCommand() {
        super(Command.TYPE.RESET_LOCK);
        add(new byte[]{0x01,0x01});
    }
}
