/*
 * Wraps a new GetTokenTxCommand, a fresh command object per instance.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class TokenMode extends BaseMode {

    public TokenMode() {
        super(new GetTokenTxCommand());
    }
}
