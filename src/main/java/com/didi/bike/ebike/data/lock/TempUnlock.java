/*
 * Bluetooth unlock data: key, device id, vehicle type, wait time, command type, helmet lock id and
 * extension info. It is filled either by Gson from JSON or by create from a
 * RideServiceResumeResult. VEHICLE_TEMP_UNLOCK_FAIL is the errno for a failed unlock.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.rental.RideServiceResumeResult;
import com.google.gson.annotations.SerializedName;

public class TempUnlock {

    public static final int VEHICLE_TEMP_UNLOCK_FAIL = 880026;

    //密钥
    @SerializedName("bluetoothKey")
    public String key;
    //蓝牙 ID
    @SerializedName("bluetoothSN")
    public String id;
    //车辆类型
    @SerializedName("vehicleType")
    public int type;
    //超时时间
    @SerializedName("waitTime")
    public int timeout;
    @SerializedName("cmdType")
    public int cmdType;
    //头盔锁的 id
    @SerializedName("helmetLockId")
    public String helmetLockId;
    /** 临时锁车临时开锁蓝牙扩展信息*/
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    /**
     * Copies each field of the resume result, renaming bluetoothSn to id and waitTime to timeout.
     * bluetoothExtInfo is copied by reference, so both objects share it, and a null model throws
     * NullPointerException.
     */
    public static TempUnlock create(RideServiceResumeResult model) {
        TempUnlock unlock = new TempUnlock();
        unlock.key = model.bluetoothKey;
        unlock.id = model.bluetoothSn;
        unlock.type = model.vehicleType;
        unlock.timeout = model.waitTime;
        unlock.cmdType = model.cmdType;
        unlock.helmetLockId = model.helmetLockId;
        unlock.bluetoothExtInfo = model.bluetoothExtInfo;
        return unlock;
    }
}
