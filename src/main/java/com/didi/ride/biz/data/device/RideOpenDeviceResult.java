/*
 * Reply to an unlock command as read by Gson. isSuccess looks only at result, while the wait time
 * and Bluetooth key, serial and vehicle info are passed to the caller unchanged.
 */
package com.didi.ride.biz.data.device;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开锁结果
 */
public class RideOpenDeviceResult implements Serializable {

    /**
     * 1开锁动作成功
     */
    @SerializedName("result")
    public int result;

    /**
     * 等待时间
     */
    @SerializedName("waitTime")
    public int waitTime;

    /**
     * 蓝牙关锁识别码
     */
    @SerializedName("bluetoothKey")
    public String bluetoothKey;

    /**
     * 车辆信息
     */
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    @SerializedName("bluetoothSn")
    public String bluetoothSn;

    /**
     * Only result 1 counts as success, so a missing result key leaves 0 and reads as a failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
