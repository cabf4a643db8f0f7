package com.didi.bike.bluetooth.lockkit.lock.command.profile;

import java.util.UUID;

/**
 * The GATT service of a lock with its write and notify characteristics and the notify descriptor.
 */
public class LockUuids {
    public UUID serviceUuid;
    public UUID writeUuid;
    public UUID notifyUuid;
    public UUID descriptorUuid;
}
