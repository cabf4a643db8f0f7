/*
 * Contract for lock configurations that supply their Bluetooth UUID set.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.config;

public interface LockConfig {
    Uuid getUuid();
}
