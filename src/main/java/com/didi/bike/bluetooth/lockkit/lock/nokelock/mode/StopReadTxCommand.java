/*
 * Builds a STOP_READ command with the fixed payload 0x01, 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class StopReadTxCommand extends TxCommand {

    public StopReadTxCommand() {
        super(Command.TYPE.STOP_READ);
        add(new byte[]{0x01,0x01});
    }
}
