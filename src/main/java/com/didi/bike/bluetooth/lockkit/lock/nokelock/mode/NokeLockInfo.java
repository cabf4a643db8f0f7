package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class NokeLockInfo {

    public static final int OPEN = 0;
    public static final int LOCK = 1;
    public static final int NONE = -1;

    public int isLock = NONE;
    public String version = "0";
    /**
     * The lock's serial as the order names it (the order's bluetoothSn): its Bluetooth address.
     */
    public String sn;
    /**
     * The session token of the last token reply, as hex; null before the first one.
     */
    public String token;
}
