/*
 * Builds a LOCK_STATUS query with the fixed payload 0x01, 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class GetLockStatusTxCommand extends TxCommand {

    public GetLockStatusTxCommand() {
        super(Command.TYPE.LOCK_STATUS);
        add(new byte[]{0x01,0x01});
    }
}
