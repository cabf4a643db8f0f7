/*
 * Builds a GET_BATTERY command with the fixed payload 0x01, 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class BatteryTxCommand extends TxCommand {

    public BatteryTxCommand() {
        super(Command.TYPE.GET_BATTERY);
        add(new byte[]{0x01,0x01});
    }

}
