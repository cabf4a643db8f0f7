/*
 * Gson-mapped reply to a resume-service request. It carries the outcome together with the
 * Bluetooth serial, key and extra info needed to command the lock, the helmet lock or both, as
 * cmdType selects.
 */
package com.didi.ride.biz.data.rental;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 恢复服务中请求结果
 */
public class RideServiceResumeResult implements Serializable {
    @SerializedName("result")
    public int result; // 服务恢复结果 1-成功；0-失败
    @SerializedName("vehicleType")
    public int vehicleType; // 0-单车；1-锁
    @SerializedName("bluetoothSn")
    public String bluetoothSn;
    @SerializedName("bluetoothKey")
    public String bluetoothKey;
    @SerializedName("waitTime")
    public int waitTime; // 预计等待时长(/s)
    @SerializedName("cmdType")
    public int cmdType; // 指令类型; 1-仅锁; 2-仅头盔; 3-锁和头盔
    @SerializedName("helmetLockId")
    public String helmetLockId; // 头盔编号
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    /**
     * Only result 1 counts as success; 0 and any unexpected value report failure.
     */
    public boolean isSucceeded() {
        return result == 1;
    }
}
