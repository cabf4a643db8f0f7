package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

/**
 * What is known of the lock: its state from the broadcast (lockState) and from the status query
 * (status), 0 open and 1 locked, -1 unknown; its version from the broadcast and its BLE version
 * from the token reply.
 */
public class LockInfo {
    public int lockState = -1;
    public int status = -1;
    public String version = "";
    public String bleVersion = "";
}
