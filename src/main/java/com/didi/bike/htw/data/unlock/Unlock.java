/*
 * Unlock data for the htw flow, built by UnlockRMP.getHTWRsp from the server reply. It holds
 * vehicle and order ids, bluetooth data, timing and lock settings. The constants give the meaning
 * of the unlockType and closeLockWay values.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.google.gson.annotations.SerializedName;

public class Unlock {
    /**
     * lockType 锁型, 厂商定义的锁类型
     * tag 新bt开锁随机判定标志
     * closeLockWay 落锁方式：0默认，1-在线落锁，2-tcp落锁
     * lockKey 用户手动落锁的开锁密令
     * waitTime 蓝牙转圈时长
     */
    @SerializedName("vehicleType")
    public int vehicleType;
    @SerializedName("vehicleId")
    public long vehicleId;
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("serial")
    public int serial;
    /**
     * unlockType == 1 表示接口返回的值是开锁命令，蓝牙设备拿到后就可以直接执行了
     * unlockType == 2 表示开锁的时候需要根据otp_code请求API获取一个开锁命令
     */
    @SerializedName("unlockType")
    public int unlockType;
    @SerializedName("bluetooth")
    public BlueTooth blueTooth;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("lockType")
    public int lockType;
    @SerializedName("tag")
    public int tag;
    @SerializedName("closeLockWay")
    public int closeLockWay;
    @SerializedName("lockKey")
    public String lockKey;
    @SerializedName("waitTime")
    public int waitTime;
    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;
    @SerializedName("lockMac")
    public String lockMac;

    /**
     * Values for closeLockWay. When the JSON has no value, the int field stays 0, which matches
     * CLOSE_LOCK_WAY_DEFAULT.
     */
    public static class CloseLockWay{
        /** 默认 */
        public static final int CLOSE_LOCK_WAY_DEFAULT = 0;
        /** 在线落锁 */
        public static final int CLOSE_LOCK_WAY_ONLINE = 1;
        /** TCP落锁 */
        public static final int CLOSE_LOCK_WAY_BY_TCP = 2;
    }

    /**
     * Values for unlockType. UNLOCK_TYPE_DEF means the returned command runs as is.
     * UNLOCK_TYPE_OTP means a command must first be fetched with the otp code. An absent
     * unlockType stays 0 and matches neither.
     */
    public static final int UNLOCK_TYPE_OTP = 2;
    public static final int UNLOCK_TYPE_DEF = 1;
}
