/*
 * Gives the lock's GATT UUIDs and default key from NokeLockConfig under the names the command code
 * uses, so both refer to the same objects.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;

import java.util.UUID;

/**
 * The lock's GATT layout and default key, as {@link NokeLockConfig} holds them.
 */
public class NokeConstants {
    public static final UUID SERVICE_UUID = NokeLockConfig.SERVICE_UUID;
    public static final UUID WRITE_CHARACTERISTIC_UUID = NokeLockConfig.writeDataUUID;
    public static final UUID READ_CHARACTERISTIC_UUID = NokeLockConfig.readDataUUID;
    public static final UUID NOTIFY_DESCRIPTOR_UUID = NokeLockConfig.CLIENT_CHARACTERISTIC_CONFIG;

    /**
     * Both key names point to one shared array, so writing into either changes
     * NokeLockConfig.DEFAULT_MTX_KEY too.
     */
    public static final byte[] DEFAULT_KEY = NokeLockConfig.DEFAULT_MTX_KEY;
    public static final byte[] DEFAULT_ENCRYPT_KEY = NokeLockConfig.DEFAULT_MTX_KEY;
}
