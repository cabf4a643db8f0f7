/*
 * Gson-mapped result of a lock and return check, with boolean helpers over its int flags. Each
 * helper compares one field with one constant, so any value outside the named codes reads as
 * false. Several constant groups reuse the same numbers: IN_SPOT and NEWER_PROTECT_FREE are both
 * 1, DISPATCH_FEE_FREE and IN_OPER_AREA are both 2, and OUT_OPER_AREA and SILENT_USER_FREE are
 * both 3. A number therefore has meaning only together with the field it was read from.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.ride.biz.data.lock.RideReadyLockModel;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class LockConfirm {

    @SerializedName("lockResult")
    public RideReadyLockModel lockResult;

    //调度费免费原因
    @SerializedName("dispatchFeeFreeReason")
    public String dispatchFeeFreeReason;

    @SerializedName("dispatchFeeDesc")
    public String dispatchFeeDesc;

    //还车检查结果
    @SerializedName("checkResult")
    public RideReadyLockModel checkResult;

    //是否还车在点,1代表在点内
    @SerializedName("returnPlaceType")
    public int returnPlaceType;

    @SerializedName("forceBluetooth")
    public int forceBluetooth;

    /**
     * Starts at -1 rather than 0, so a reply without bluetoothSpike leaves isBleSpikeSpot false;
     * Gson keeps this initializer because the class has a no-arg constructor.
     */
    @SerializedName("bluetoothSpike")
    public int bluetoothSpike = -1;
    /**
     * Starts at 0, so a missing key makes isBleSpikeReturnTypeDefault true and
     * isBleSpikeNotSupportDispatchFee false.
     */
    @SerializedName("bluetoothSpikeReturnType")
    public int bluetoothSpikeReturnType = 0;

    //实际调度费
    @SerializedName("actualDispatchFee")
    public long actualDispatchFee;

    //预期调度费
    @SerializedName("dispatchFee")
    public long dispatchFee;

    //是否调度费免费，2表示免费
    @SerializedName("dispatchFeeType")
    public int dispatchFeeType;

    //在点还车
    public static final int IN_SPOT = 1;

    //新人保护期免调度费
    public static final int NEWER_PROTECT_FREE = 1;
    //非在点使用行停车免费
    public static final int DISPATCH_FEE_FREE = 2;
    //不免费,无权益,需要支付
    public static final int DISPATCH_FEE_NO_FREE = 0;

    public static final int IN_OPER_AREA  = 2;
    public static final int OUT_OPER_AREA = 3;
    public static final int PRIVILEGE_RELIEF = 4;
    public static final int SILENT_USER_FREE = 3;

    //1: 是否在免费时间内
    @SerializedName("inFreeTime")
    public int inFreeTime;
    //异常停车点处理跳转业务，1 pin，2 vp
    @SerializedName("parkingSpotReturnScene")
    public int parkingSpotReturnScene;
    //还车点不在调度点时的展示
    @SerializedName("notInParkingSpotTitle")
    public String notInParkingSpotTitle;
    //还车点不在调度点时的按钮文案
    @SerializedName("notInParkingSpotReturnButtonText")
    public String notInParkingSpotReturnButtonText;

    //蓝牙道钉停车点
    private static final int BLE_SPIKE_SPOT = 1;

    //蓝牙道钉默认还车类型
    private static final int BLE_SPIKE_RETURN_TYPE_DEFAULT = 0;

    //不支持还车直接收取调度费
    private static final int BLE_SPIKE_NOT_SUPPORT_DISPATCH_FEE = 1;

    public static final int RETURN_SCENE_PIN = 1;
    public static final int RETURN_SCENE_VP = 2;

    public boolean isInSpot() {
        return returnPlaceType == IN_SPOT;
    }

    /**
     * True only for 2. A dispatchFeeType of 1 makes isNewerProtectFree true instead, and 0
     * (DISPATCH_FEE_NO_FREE) makes both helpers false.
     */
    public boolean isDispatchFeeFree() {
        return dispatchFeeType == DISPATCH_FEE_FREE;
    }

    public boolean isNewerProtectFree() {
        return dispatchFeeType == NEWER_PROTECT_FREE;
    }

    public boolean isInFreeTime() {
        return inFreeTime == 1;
    }

    public boolean isForceBluetooth() {
        return forceBluetooth == 1;
    }

    public boolean isBleSpikeSpot() {
        return bluetoothSpike == BLE_SPIKE_SPOT;
    }

    public boolean isBleSpikeReturnTypeDefault() {
        return bluetoothSpikeReturnType == BLE_SPIKE_RETURN_TYPE_DEFAULT;
    }

    /**
     * Reads the same field as isBleSpikeReturnTypeDefault, so at most one of the two is true; a
     * value such as 2 makes both false.
     */
    public boolean isBleSpikeNotSupportDispatchFee() {
        return bluetoothSpikeReturnType == BLE_SPIKE_NOT_SUPPORT_DISPATCH_FEE;
    }

}
