/*
 * Temporary unlock reply carrying the lock's Bluetooth serial and key, the lock type and the wait
 * time. Gson maps bluetoothSN, bluetoothKey, vehicleType and waitTime to the shorter field names.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

public class TempUnlock {
    public static final int VEHICLE_TEMP_UNLOCK_FAIL = 880026;

    /**
     * 锁蓝牙id
     */
    @SerializedName("bluetoothSN")
    public String id;

    /**
     * 锁蓝牙密钥
     */
    @SerializedName("bluetoothKey")
    public String key;

    /**
     * 车锁类型
     */
    @SerializedName("vehicleType")
    public int type;

    /**
     * 蓝牙超时时长
     */
    @SerializedName("waitTime")
    public int timeout;
}
