/*
 * Wraps a new GetLatlngTxCommand; the token is set before getCommand.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class LatLngMode extends BaseMode {

    public LatLngMode() {
        super(new GetLatlngTxCommand());
    }
}
