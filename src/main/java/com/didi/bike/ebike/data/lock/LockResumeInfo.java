/*
 * Bluetooth resume data, parsed by Gson or copied from a ride service resume result through from.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.rental.RideServiceResumeResult;
import com.google.gson.annotations.SerializedName;

public class LockResumeInfo {
    /**
     * Several JSON names differ from the field names: bluetoothKey fills key, bluetoothSN fills
     * id, waitTime fills timeout and vehicleType fills type.
     */
    @SerializedName("bluetoothKey")
    public String key;
    @SerializedName("bluetoothSN")
    public String id;
    @SerializedName("waitTime")
    public int timeout;
    @SerializedName("vehicleType")
    public int type;
    @SerializedName("cmdType")
    public int cmdType;
    @SerializedName("helmetLockId")
    public String helmetLockId;
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    /**
     * Copies all seven fields one to one; the source's bluetoothSn goes to id and waitTime to
     * timeout. bluetoothExtInfo is shared by reference, not copied.
     */
    public static LockResumeInfo from(RideServiceResumeResult rideServiceResumeResult) {
        LockResumeInfo lockResumeInfo = new LockResumeInfo();
        lockResumeInfo.key = rideServiceResumeResult.bluetoothKey;
        lockResumeInfo.id = rideServiceResumeResult.bluetoothSn;
        lockResumeInfo.type = rideServiceResumeResult.vehicleType;
        lockResumeInfo.timeout = rideServiceResumeResult.waitTime;
        lockResumeInfo.cmdType = rideServiceResumeResult.cmdType;
        lockResumeInfo.helmetLockId = rideServiceResumeResult.helmetLockId;
        lockResumeInfo.bluetoothExtInfo = rideServiceResumeResult.bluetoothExtInfo;
        return lockResumeInfo;
    }
}
