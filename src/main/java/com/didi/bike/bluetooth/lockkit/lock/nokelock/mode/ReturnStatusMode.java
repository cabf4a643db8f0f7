/*
 * Wraps a new SetReturnStatusTxCommand.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class ReturnStatusMode extends CommandMode {

    public ReturnStatusMode() {
        super(new SetReturnStatusTxCommand());
    }

    /**
     * Appends after bytes already held; repeated calls append again; null adds nothing.
     */
    public void setReturnStatus(byte[] status) {
        txCommand.add(status);
    }
}
