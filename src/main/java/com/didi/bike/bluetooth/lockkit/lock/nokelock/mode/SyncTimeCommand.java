package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class SyncTimeCommand extends TxCommand {

    /**
     * Builds a SYNC_TIME command with the single payload byte 0x04.
     */
    public SyncTimeCommand() {
        super(Command.TYPE.SYNC_TIME);
        add(new byte[]{0x04});
    }
}
