/*
 * Gathers the parameters of a lock command; UnlockOrderInfo.toLockCommandParams fills it from an
 * order, and Gson names each field by its annotation key.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.google.gson.annotations.SerializedName;

/**
 * 设置锁车的业务数据
 */
public class LockCommandParams {

    @SerializedName("lockType")
    public int lockType;

    // 唤醒时间
    @SerializedName("waitTime")
    public int waitTime;

    // 蓝牙
    @SerializedName("bluetooth")
    public BlueTooth blueTooth;

    // 蓝牙timestamp
    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("closeLockWay")
    public int closeLockWay;

    // 蓝牙协议序列号
    @SerializedName("serial")
    public int serial;

    @SerializedName("unlockType")
    public int unlockType;

    @SerializedName("lockKey")
    public String lockKey;

    @SerializedName("lockMac")
    public String lockMac;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("vehicleType")
    public int vehicleType;

    /**
     * Serialized under deviceSpecificResult rather than deviceSpecific, the same key
     * UnlockDeviceInfo uses for this model.
     */
    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("tag")
    public int tag;
}
