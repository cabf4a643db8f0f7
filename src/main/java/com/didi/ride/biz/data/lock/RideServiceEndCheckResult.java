/*
 * Reply of the service-end check, split into expExt, decoded as RideReadyReturnResult, and
 * businessExt, which holds flags, fees, wait time and Bluetooth data. Both are Serializable, so
 * the result can be passed between components whole. BusinessExt's helpers turn the integer flags
 * into booleans, and either part may be null when its key is missing.
 */
package com.didi.ride.biz.data.lock;

import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideServiceEndCheckResult implements Serializable {

    @SerializedName("expExt")
    public RideReadyReturnResult expExt;

    @SerializedName("businessExt")
    public BusinessExt businessExt;

    /**
     * Fields without SerializedName, such as bluetoothOrNot, failType and isLockFail, are still
     * read by Gson under their own names when present and otherwise keep their defaults.
     * parkingPopupSource starts at 2.
     */
    public static class BusinessExt implements Serializable {

        @SerializedName("inFreeTime")
        public int inFreeTime;

        @SerializedName("parkingSpotReturnScene")
        public int parkingSpotReturnScene;

        /**
         * 是否强制要求蓝牙 1-是
         */
        @SerializedName("forceBluetooth")
        public int forceBluetooth;

        @SerializedName("bleBeaconParam")
        public RideBleBeaconParam bleBeaconParam;

        /**
         * 是否已经进入beacon 蓝牙校验区域
         */
        @SerializedName("inBleBeaconArea")
        public int inBleBeaconArea;

        @SerializedName("lockOutTime")
        public int lockOutTime;

        @SerializedName("returnType")
        public int returnType;

        @SerializedName("returnSceneTrackPoint")
        public String returnSceneTrackPoint;

        @SerializedName("actualDispatchFee")
        public long actualDispatchFee;

        /**
         * 调度费总额
         */
        @SerializedName("dispatchFeeTotal")
        public long dispatchFeeTotal;

        @SerializedName("bluetoothInfo")
        public RideBluetoothInfo bluetoothInfo;

        @SerializedName("waitTime")
        public int waitTime;

        public int bluetoothOrNot;

        /**
         * 调度费减免类型
         */
        @SerializedName("dispatchFeeFreeType")
        public int dispatchFeeFreeType;

        /**
         * 锁车失败类型
         */
        public int failType;
        /**
         * Defaults to false and is not set by any code shown here.
         */
        public boolean isLockFail;

        /**
         * 微停车来源，用于透传
         */
        public int parkingPopupSource = 2;

        /**
         * 运营降级停车蓝牙检测开关
         */
        @SerializedName("deviceJudgeType")
        public int deviceJudgeType;

        /**
         * Each flag helper treats only 1 as true, so absent keys leave 0 and read as false.
         */
        public boolean isInFreeTime() {
            return inFreeTime == 1;
        }

        public boolean isForceBluetooth() {
            return forceBluetooth == 1;
        }

        /**
         * Checks for null first because the reply may omit bleBeaconParam. A param that is present
         * but not enabled also gives false.
         */
        public boolean hasBleBeaconEnabled() {
            return bleBeaconParam != null && bleBeaconParam.isEnabled();
        }

    }
}
