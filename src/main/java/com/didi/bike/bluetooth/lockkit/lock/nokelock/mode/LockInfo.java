package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

/**
 * What is known of the lock: its state from the broadcast (lockState) and from the status query
 * (status), 0 open and 1 locked, -1 unknown; its version from the broadcast and its BLE version
 * from the token reply; its battery level from the battery query, -1 unknown.
 */
public class LockInfo {
    public int lockState = -1;
    public int status = -1;
    public String version = "";
    public String bleVersion = "";
    public int battery = -1;
    /** The lock's Bluetooth address. */
    public String mac = "";
    /** The key under which the lock's logs are filed; nothing in the lock kit fills it yet. */
    public String logKey = "";
}
