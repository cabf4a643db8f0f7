package com.didi.bike.bluetooth.lockkit.lock.scan;

/**
 * A lock seen by a scan: its id (the serial it advertises) and the signal strength it was seen
 * with.
 */
public class ScannedLock {
    public String lockId;
    private final int rssi;

    public ScannedLock(String lockId, int rssi) {
        this.lockId = lockId;
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }
}
