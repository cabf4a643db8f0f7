/*
 * Deprecated Gson model of a lock dispatch response, holding check and lock results, dispatch fee
 * data and parking spot texts; each boolean helper compares one int code to a fixed value.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class LockDispatchInfo {

    @SerializedName("checkResult")
    public RideLockFailedInfo checkResult;
    /**
     * Starts at -1, so when the JSON omits it isBluetoothSpike reads false, the same as an
     * explicit 0.
     */
    @SerializedName("bluetoothSpike")
    public int bluetoothSpike = -1;  // 蓝牙骤变 是否开启  0 否 ,1 是
    /**
     * Defaults to 0, so a missing value counts as the default return type.
     */
    @SerializedName("bluetoothSpikeReturnType")
    public int bluetoothSpikeReturnType = 0;
    @SerializedName("dispatchFeeFreeReason")
    public String dispatchFeeFreeReason;
    @SerializedName("dispatchFee")
    public long dispatchFee;
    @SerializedName("inFreeTime")
    public int inFreeTime;  //  0 未在自由时间 1 已处于自由时间
    @SerializedName("forceBluetooth")
    public int forceBluetooth;  //  0 非必走蓝牙锁车流程  1 走
    @SerializedName("dispatchFeeType")
    public int dispatchFeeType;
    @SerializedName("dispatchFeeDesc")
    public String dispatchFeeDesc;
    @SerializedName("returnPlaceType")
    public int returnPlaceType;
    @SerializedName("actualDispatchFee")
    public long actualDispatchFee;
    @SerializedName("lockResult")
    public RideLockFailedInfo lockResult;
    @SerializedName("notInParkingSpotTitle")
    public String notInParkingSpotTitle;
    @SerializedName("notInParkingSpotReturnButtonText")
    public String notInParkingSpotReturnButtonText;

    @SerializedName("parkingSpotReturnScene")
    public int parkingSpotReturnScene;

    /**
     * True only for code 1; any other value, such as 2, gives false.
     */
    public boolean isReturnPlaceType() {
        return returnPlaceType == 1;
    }

    public boolean isInFreeTime() {
        return inFreeTime == 1;
    }

    public boolean isForceBluetooth() {
        return forceBluetooth == 1;
    }

    public boolean isBluetoothSpike() {
        return bluetoothSpike == 1;
    }

    /**
     * Values other than 0 and 1 make both this and isBluetoothSpikeReturnAlt false.
     */
    public boolean isBluetoothSpikeReturnDefault() {
        return bluetoothSpikeReturnType == 0;
    }

    public boolean isBluetoothSpikeReturnAlt() {
        return bluetoothSpikeReturnType == 1;
    }

}
