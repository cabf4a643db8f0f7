package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.easyble.result.BleError;

/**
 * The lock errors under the names the unlock strategies use: the same instances as in
 * {@link LockException}, so that they compare equal to what the tasks fail with.
 */
public class NokeLockErrors {
    public static final BleError SCAN_TIMEOUT = LockException.scanTimeout;
    public static final BleError GET_TOKEN_FAIL = LockException.tokenFetchFailed;
    public static final BleError UNLOCK_FAILED = LockException.unlockFailed;
}
