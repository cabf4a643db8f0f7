/*
 * Wraps a new QueryIsInForbidRegionTxCommand; the token is set through BaseMode.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class ForbidRegionMode extends CommandMode {

    public ForbidRegionMode() {
        super(new QueryIsInForbidRegionTxCommand());
    }
}
