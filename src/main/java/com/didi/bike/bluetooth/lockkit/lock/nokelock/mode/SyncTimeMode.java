package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class SyncTimeMode extends CommandMode {

    public SyncTimeMode() {
        super(new SyncTimeCommand());
    }

    /**
     * The time bytes follow the command's own data.
     */
    public void setTime(byte[] time) {
        txCommand.add(time);
    }
}
