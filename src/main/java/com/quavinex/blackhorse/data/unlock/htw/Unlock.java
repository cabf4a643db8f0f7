/*
 * Unlock answer of htw.o.unlockVehicle (see UnlockReq). It carries the order, the lock MAC and
 * key, the timestamp and serial, the wait time, vehicle data and a Bluetooth block.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.google.gson.annotations.SerializedName;

public class Unlock
{
    /**
     * Values expected in unlockType.
     */
    public static final int UNLOCK_TYPE_NORMAL = 1;
    public static final int UNLOCK_TYPE_ASSIST = 2;

    @SerializedName("orderId")
    public long orderId;// "订单ID"

    @SerializedName("lockMac")
    public String lockMac;// "智能锁MAC"

    @SerializedName("lockKey")
    public String lockKey;// "智能锁秘钥"

    @SerializedName("timestamp")
    public long timestamp;// "时间戳"

    @SerializedName("serial")
    public int serial;// "通讯序列号"

    @SerializedName("waitTime")
    public int waitTime;// "解锁时长"

    /**
     * Declared as a long here, while UnlockMsgReq and UnlockReportReq send the vehicle ID as a
     * String.
     */
    @SerializedName("vehicleId")
    public long vehicleId;// "车辆ID"

    @SerializedName("vehicleType")
    public int vehicleType;// "车型"

    @SerializedName("bluetooth")
    public BlueTooth blueTooth;// "车辆蓝牙信息体"

    @SerializedName("tag")
    public int tag;

    @SerializedName("lockType")
    public int lockType;//"车锁类型"

    @SerializedName("unlockType")
    public int unlockType;// "解锁类型"
}
