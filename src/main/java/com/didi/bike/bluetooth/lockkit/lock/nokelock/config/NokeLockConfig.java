package com.didi.bike.bluetooth.lockkit.lock.nokelock.config;

import java.util.UUID;

/**
 * GATT layout and default secrets of the lock. The key and password here are placeholders: the
 * real ones come with the order (the "encrypt_key" argument and the lock's password).
 */
public class NokeLockConfig {
    public static final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_UUID = bltServerUUID;
    public static final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    public static final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * AES-128 key used until the order hands over the lock's own key.
     */
    public static final byte[] DEFAULT_MTX_KEY = new byte[16];

    /**
     * Six-byte open password used until the order hands over the lock's own.
     */
    public static byte[] password = new byte[6];
}
