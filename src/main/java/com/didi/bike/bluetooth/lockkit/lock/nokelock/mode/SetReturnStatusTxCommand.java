/*
 * Builds a SET_RETURN_STATUS command with the single payload byte 0x02.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class SetReturnStatusTxCommand extends TxCommand {

    public SetReturnStatusTxCommand() {
        super(Command.TYPE.SET_RETURN_STATUS);
        add(new byte[]{0x02});
    }
}
