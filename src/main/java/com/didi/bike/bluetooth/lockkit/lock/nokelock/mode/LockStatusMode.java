/*
 * Wraps a new GetLockStatusTxCommand; the token is set before getCommand.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class LockStatusMode extends BaseMode {

    public LockStatusMode() {
        super(new GetLockStatusTxCommand());
    }
}
