package com.didi.ride.biz.data.rental;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 暂停服务（开锁）请求结果
 */
public class RideServiceSuspendResult implements Serializable {
    @SerializedName("result")
    public int result; // service suspend result; 1-success; 0-fail
    @SerializedName("vehicleType")
    public int vehicleType; // 0-bike; 1-lock
    @SerializedName("bluetoothSn")
    public String bluetoothSn;
    @SerializedName("bluetoothKey")
    public String bluetoothKey;
    @SerializedName("waitTime")
    public int waitTime; // ready to resume you service in estimate time(s)
    @SerializedName("cmdType")
    public int cmdType; // instruction type; 1-lock; 2-helmet; 3-lock and helmet
    @SerializedName("helmetLockId")
    public String helmetLockId;
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    /**
     * Only result 1 counts as success; 0 or any unknown code is a failure.
     */
    public boolean isSucceeded() {
        return result == 1;
    }
}
