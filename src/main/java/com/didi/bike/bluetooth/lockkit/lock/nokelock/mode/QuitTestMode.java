/*
 * Wraps a new QuitTestTxCommand; the token is set through BaseMode.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class QuitTestMode extends CommandMode {

    public QuitTestMode() {
        super(new QuitTestTxCommand());
    }
}
