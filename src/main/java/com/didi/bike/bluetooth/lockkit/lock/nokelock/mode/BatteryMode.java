/*
 * Wraps a new BatteryTxCommand; the token is set before getCommand.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class BatteryMode extends BaseMode {

    public BatteryMode() {
        super(new BatteryTxCommand());
    }
}
