package com.didi.bike.bluetooth.lockkit.lock.command.state;

import com.didi.bike.bluetooth.lockkit.lock.command.profile.LockUuids;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.TbitConfig;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.Uuid;

/**
 * The state a command lock starts in: the Tbit GATT profile of {@link TbitConfig}, written to on
 * SPS RX and notified on SPS TX, as the tbit tasks use it.
 */
public class DefaultLockState implements LockState {
    private final LockUuids uuids = new LockUuids();

    public DefaultLockState() {
        Uuid uuid = new TbitConfig().getUuid();
        uuids.serviceUuid = uuid.SPS_SERVICE_UUID;
        uuids.writeUuid = uuid.SPS_RX_UUID;
        uuids.notifyUuid = uuid.SPS_TX_UUID;
        uuids.descriptorUuid = uuid.SPS_NOTIFY_DESCRIPTOR;
    }

    @Override
    public LockUuids getUuids() {
        return uuids;
    }
}
