package com.didi.bike.bluetooth.lockkit.lock.command.state;

import com.didi.bike.bluetooth.lockkit.lock.command.profile.LockUuids;

/**
 * What the lock's tasks read of the lock: the GATT profile they write to and listen on.
 */
public interface LockState {
    LockUuids getUuids();
}
