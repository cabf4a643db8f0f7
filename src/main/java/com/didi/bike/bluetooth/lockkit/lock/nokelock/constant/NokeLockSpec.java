package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;

import java.util.UUID;

/**
 * The service a lock advertises, which the scan filters on.
 */
public class NokeLockSpec {
    public static final UUID NOKE_DEVICE_SERVICE = NokeLockConfig.SERVICE_UUID;
}
