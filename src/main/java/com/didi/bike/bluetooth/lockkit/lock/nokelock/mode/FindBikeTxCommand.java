/*
 * Builds a FIND_BIKE command with the fixed payload 0x01, 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class FindBikeTxCommand extends TxCommand {

    public FindBikeTxCommand() {
        super(Command.TYPE.FIND_BIKE);
        add(new byte[]{0x01,0x01});
    }
}
