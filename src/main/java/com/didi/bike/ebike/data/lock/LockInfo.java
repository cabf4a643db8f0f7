package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Bluetooth lock of a vehicle as a lock answer gives it: the key, the lock's Bluetooth id and its
 * extension info (RideBluetoothInfo.fromLockInfo reads these three).
 */
public class LockInfo implements Serializable {

    //密钥
    @SerializedName("lockKey")
    public String key;
    //蓝牙 ID
    @SerializedName("bluetoothSN")
    public String deviceId;
    //蓝牙扩展信息
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;
}
