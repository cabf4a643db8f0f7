package com.didi.bike.bluetooth.lockkit.lock.tbit.config;

import java.util.UUID;

/**
 * The Tbit lock's GATT layout: the service it advertises (the one TbitFilterScanRequest scans for)
 * and the standard client characteristic configuration descriptor for its notifications. The
 * SPS RX/TX/CTRL characteristic UUIDs are not in the tree: they stay unset until they are known.
 */
public class TbitConfig implements LockConfig {
    private final Uuid uuid = new Uuid();

    public TbitConfig() {
        uuid.SPS_SERVICE_UUID = UUID.fromString("0000fef6-0000-1000-8000-00805f9b34fb");
        uuid.SPS_NOTIFY_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public Uuid getUuid() {
        return uuid;
    }
}
