/*
 * Groups the device-side data for opening a lock: Bluetooth data in the BlueToothRMP form, extra
 * Bluetooth info, command type, helmet lock id, device capabilities and load-weight parameters.
 * UnlockOrderInfo copies these into the lock and e-bike unlock parameters.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueToothRMP;
import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.loadweight.RideLoadWeightParam;
import com.google.gson.annotations.SerializedName;

/**
 * 开锁数据
 */
public class UnlockDeviceInfo {
    @SerializedName("bluetooth")
    public BlueToothRMP blueTooth;

    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    @SerializedName("cmdType")
    public int cmdType;

    @SerializedName("helmetLockId")
    public String helmetLockId;

    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("overweight")
    public RideLoadWeightParam overweight; // 载重
}
