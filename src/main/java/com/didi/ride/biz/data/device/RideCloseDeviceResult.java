/*
 * Reply to a lock-close command as read by Gson. isSuccess looks only at result, while waitTime,
 * bluetoothKey, bluetoothSn and bluetoothExtInfo are passed to the caller as they arrive.
 */
package com.didi.ride.biz.data.device;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 关锁结果
 */
public class RideCloseDeviceResult implements Serializable {

    /**
     * 1关锁动作成功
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
     * Only result 1 counts as success, so 0, the default when the key is missing, reads as a
     * failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
