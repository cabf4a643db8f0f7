/*
 * Builds a LOCK_NUMBER command whose payload is just the bikeNumber bytes, since the empty array
 * added first contributes nothing.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class OpenLockNumberTxCommand extends TxCommand {

    public OpenLockNumberTxCommand(byte[] bikeNumber) {
        super(Command.TYPE.LOCK_NUMBER);
        add(new byte[]{});
        add(bikeNumber);
    }
}
