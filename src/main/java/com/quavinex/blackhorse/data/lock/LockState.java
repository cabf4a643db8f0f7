package com.quavinex.blackhorse.data.lock;

/**
 * What the return-bike view shows: locking or failed, each with Bluetooth on or off.
 */
public enum LockState {
    LOCKING_BT_OPEN,
    LOCKING_BT_CLOSE,
    FAIL_BT_OPEN,
    FAIL_BT_CLOSE
}
