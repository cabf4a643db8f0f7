package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;

/**
 * Opens the lock with its six-byte open password and the lock number.
 */
public class UnlockMode extends CommandMode {

    public UnlockMode(byte[] number) {
        this(NokeLockConfig.password, number);
    }

    public UnlockMode(byte[] openPassword, byte[] number) {
        super(new OpenLockTxCommand(openPassword, number));
    }
}
