/*
 * Device part of an unlock reply. It holds bluetooth data, the helmet command type and lock id,
 * extra bluetooth info, overweight sensing and device-specific results. UnlockRMP reads it to fill
 * both Unlock models it builds.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueToothRMP;
import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.loadweight.RideLoadWeightParam;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("bluetooth")
    public BlueToothRMP blueTooth;


    /**
     * cmdType=1/2;1表示头盔开锁命令,2表示头盔锁挂锁命令
     * helmetLockId 可选字段
     */
    @SerializedName("cmdType")
    public int cmdType;
    @SerializedName("helmetLockId")
    public String helmetLockId;

    /**
     * 蓝牙设备扩展信息
     */
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;
    /**
     * 超重感应信息
     */
    @SerializedName("overweight")
    public RideLoadWeightParam overweight;

    /**
     * Read from the key deviceSpecificResult. UnlockRMP copies this reference into each Unlock it
     * builds.
     */
    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

}
