package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;

import java.util.UUID;

/**
 * The lock's GATT layout and default secrets for the command tasks, as {@link NokeLockConfig}
 * holds them.
 */
public class LockConfig {
    public static final UUID SERVICE_UUID = NokeLockConfig.SERVICE_UUID;
    public static final UUID WRITE_CHARACTERISTIC_UUID = NokeLockConfig.writeDataUUID;

    public static final byte[] DEFAULT_ENCRYPT_KEY = NokeLockConfig.DEFAULT_MTX_KEY;
    public static final byte[] DEFAULT_OPEN_PWD = NokeLockConfig.password;
}
