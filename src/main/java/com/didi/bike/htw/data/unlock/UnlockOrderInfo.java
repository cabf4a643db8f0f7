/*
 * Holds the order created for an unlock and converts it into the two parameter shapes used to
 * drive a lock: LockCommandParams through toLockCommandParams and UnlockRequestInfo through
 * toEbikeUnlockParams. Both read the nested deviceInfo, tolerate its absence by leaving the
 * dependent fields at their defaults, and parse the string orderId to a long with StrToNumUtils.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didichuxing.dfbasesdk.utils.StrToNumUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UnlockOrderInfo {
    @SerializedName("bizType")
    public int bizType;

    @SerializedName("deviceId")
    public long deviceId;

    /**
     * 订单号
     */
    @SerializedName("orderId")
    public String orderId;

    /**
     * 开锁唤醒时间
     */
    @SerializedName("waitTime")
    public int waitTime;

    /**
     * 锁型号
     */
    @SerializedName("lockModelNo")
    public int lockType;

    /**
     * 开锁方式
     */
    @SerializedName("openLockWay")
    public int openLockWay;

    /**
     * 关锁方式
     */
    @SerializedName("closeLockWay")
    public int closeLockWay;

    /**
     * 开关锁参数
     */
    @SerializedName("deviceInfo")
    public UnlockDeviceInfo deviceInfo;

    /**
     * 扩展字段
     */
    @SerializedName("bizExt")
    public Map<String, Object> bizExt;

    public LockCommandParams toLockCommandParams() {
        LockCommandParams commandParams = new LockCommandParams();

        // Bluetooth data is converted once with toBlueTooth; timestamp and unlockType are then
        // read from the converted object, so they follow that conversion rather than the raw
        // fields.
        if (deviceInfo != null && deviceInfo.blueTooth != null) {
            commandParams.blueTooth = deviceInfo.blueTooth.toBlueTooth();
            // serial arrives as text on the BlueToothRMP form and is parsed to an int here.
            commandParams.serial = StrToNumUtils.toInt(deviceInfo.blueTooth.serial);
            commandParams.timestamp = commandParams.blueTooth.timestamp;
            commandParams.unlockType = commandParams.blueTooth.bluetoothUnlockType;
        }

        // Overwrites the converted lockModel with openLockWay, which only happens when Bluetooth
        // data was present.
        if (commandParams.blueTooth != null) {
            commandParams.blueTooth.lockModel = this.openLockWay;
        }

        commandParams.closeLockWay = this.closeLockWay;
        commandParams.deviceSpecific = deviceInfo != null ? deviceInfo.deviceSpecific : null;
        commandParams.lockType = this.lockType;
        // The string order id becomes a long, so "123" gives 123.
        commandParams.orderId = StrToNumUtils.toLong(orderId);
        commandParams.vehicleId = this.deviceId;
        commandParams.waitTime = this.waitTime;

        return commandParams;
    }

    /**
     * Builds the e-bike unlock request: waitTime becomes the timeout, and the Bluetooth serial
     * number, key and type come from the converted Bluetooth data.
     */
    public UnlockRequestInfo toEbikeUnlockParams() {
        UnlockRequestInfo ebikeUnlockRequestInfo = new UnlockRequestInfo();

        ebikeUnlockRequestInfo.orderId = StrToNumUtils.toLong(orderId);
        ebikeUnlockRequestInfo.timeout = waitTime;

        if (deviceInfo != null && deviceInfo.blueTooth != null) {
            BlueTooth tempBlueTooth = deviceInfo.blueTooth.toBlueTooth();
            ebikeUnlockRequestInfo.id = tempBlueTooth.bluetoothSn;
            ebikeUnlockRequestInfo.key = tempBlueTooth.bluetoothKey;
            ebikeUnlockRequestInfo.type = tempBlueTooth.bluetoothSnType;
        }

        if (deviceInfo != null) {
            ebikeUnlockRequestInfo.cmdType = deviceInfo.cmdType;
            ebikeUnlockRequestInfo.helmetLockId = deviceInfo.helmetLockId;
            ebikeUnlockRequestInfo.deviceSpecific = deviceInfo.deviceSpecific;
            ebikeUnlockRequestInfo.bluetoothExtInfo = deviceInfo.bluetoothExtInfo;
            ebikeUnlockRequestInfo.overweight = deviceInfo.overweight; // 载重
        }

        // faceRecognitionInfo
        if (bizExt != null) {
            // Any exception in this conversion is swallowed, leaving faceRecognitionInfo unset on
            // the request.
            try {
                // bizExt values are held as plain Objects, so the faceRecognitionInfo entry is
                // written back to JSON and parsed as FaceRecognitionInfo; a missing entry is
                // parsed from the empty object "{}".
                Object faceRecognitionInfo = bizExt.get("faceRecognitionInfo");
                String strVal = faceRecognitionInfo == null ? "{}" : JsonUtils.toJson(faceRecognitionInfo);
                FaceRecognitionInfo info = JsonUtils.fromJson(strVal, FaceRecognitionInfo.class);
                ebikeUnlockRequestInfo.faceRecognitionInfo = info;
            } catch (Exception ignore) {
            }
        }

        return ebikeUnlockRequestInfo;
    }
}
