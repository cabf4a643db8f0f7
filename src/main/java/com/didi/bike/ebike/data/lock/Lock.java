/*
 * Gson-mapped response type of LockReq. The annotations read the JSON keys lockKey, bluetoothSN
 * and vehicleType into the fields key, deviceId and type, and the static ints are errno codes
 * returned when locking fails.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class Lock {

    //锁车失败的errno
    //此单已被结束
    public static final int ORDER_HAVE_END_WHEN_RETURN = 880015;
    //非还车点
    public static final int ORDER_NO_PARKING_AREA = 880027;
    //车子正在自锁，不能操作开锁或者锁车
    public static final int VEHICLE_LOCKING = 880044;

    //	结束行程在小黄车（智能锁）成功返回时，车辆状态不一致
    public static final int ERROR_LOCK_VEHICLE_STATUS_DIFF = 880046;

    //密钥
    @SerializedName("lockKey")
    public String key;
    //蓝牙 ID
    @SerializedName("bluetoothSN")
    public String deviceId;
    //车辆类型
    @SerializedName("vehicleType")
    public int type;
    @SerializedName("cmdType")
    public int cmdType;
    //头盔锁的 id
    @SerializedName("helmetLockId")
    public String helmetLockId;
}
