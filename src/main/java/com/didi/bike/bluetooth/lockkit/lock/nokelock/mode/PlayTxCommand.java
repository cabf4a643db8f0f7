/*
 * Builds a PLAY command with the single payload byte 0x01.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class PlayTxCommand extends TxCommand {

    public PlayTxCommand() {
        super(Command.TYPE.PLAY);
        add(new byte[]{0x01});
    }
}
