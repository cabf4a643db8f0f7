/*
 * Raw unlock reply that is turned into one of two Unlock models. getHTWRsp builds the htw model
 * and getBHRsp builds the ebike model. Both read the same deviceInfo, convert its bluetooth part
 * through toBlueTooth, and parse the string orderId with StrToNumUtils. Each call returns a new
 * object.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didichuxing.dfbasesdk.utils.StrToNumUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UnlockRMP {
    @SerializedName("bizType")
    public int bizType;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("openLockWay")
    public int openLockWay;

    @SerializedName("lockModelNo")
    public int lockType;
    @SerializedName("deviceInfo")
    public DeviceInfo deviceInfo;
    @SerializedName("waitTime")
    public int waitTime;
    @SerializedName("deviceId")
    public long deviceId;
    @SerializedName("closeLockWay")
    public int closeLockWay;
    @SerializedName("bizExt")
    public Map<String, Object> bizExt;

    /**
     * No-arg constructor that Gson can use to create the object.
     */
    public UnlockRMP() {

    }

    /**
     * Fields outside the bluetooth block are copied even when deviceInfo is null. The result then
     * still has order id, vehicle id, wait time and lock settings, while blueTooth, serial,
     * timestamp and unlockType keep their defaults.
     */
    public Unlock getHTWRsp() {
        Unlock unlock = new Unlock();
        if (deviceInfo != null && deviceInfo.blueTooth != null) {
            unlock.blueTooth = deviceInfo.blueTooth.toBlueTooth();
            // The serial arrives as a string and is converted to an int here.
            unlock.serial = StrToNumUtils.toInt(deviceInfo.blueTooth.serial);
            unlock.timestamp = unlock.blueTooth.timestamp;
            unlock.unlockType = unlock.blueTooth.bluetoothUnlockType;
        }
        // A separate check is needed because blueTooth is only set in the block above. openLockWay
        // is stored into the converted bluetooth's lockModel.
        if (unlock.blueTooth != null) {
            unlock.blueTooth.lockModel = openLockWay;
        }
        unlock.closeLockWay = closeLockWay;
        // deviceSpecific is null when deviceInfo is absent.
        unlock.deviceSpecific = deviceInfo != null ? deviceInfo.deviceSpecific : null;
        // lockType was read from the JSON key lockModelNo. Below, deviceId becomes vehicleId.
        unlock.lockType = lockType;
        unlock.orderId = StrToNumUtils.toLong(orderId);
        unlock.vehicleId = deviceId;
        unlock.waitTime = waitTime;
        return unlock;
    }

    /**
     * Builds the ebike Unlock. waitTime becomes timeout, and the bluetooth serial number, key and
     * serial type become id, key and type.
     */
    public com.didi.bike.ebike.data.unlock.Unlock getBHRsp() {
        com.didi.bike.ebike.data.unlock.Unlock unlock = new com.didi.bike.ebike.data.unlock.Unlock();
        unlock.orderId = StrToNumUtils.toLong(orderId);
        unlock.timeout = waitTime;
        if (deviceInfo != null && deviceInfo.blueTooth != null) {
            BlueTooth blueTooth = deviceInfo.blueTooth.toBlueTooth();
            unlock.id = blueTooth.bluetoothSn;
            unlock.key = blueTooth.bluetoothKey;
            unlock.type = blueTooth.bluetoothSnType;
        }
        // The helmet, extension, overweight and device-specific fields are copied only when
        // deviceInfo exists. Otherwise they keep the defaults of a new Unlock.
        if (deviceInfo != null) {
            unlock.cmdType = deviceInfo.cmdType;
            unlock.helmetLockId = deviceInfo.helmetLockId;
            unlock.deviceSpecific = deviceInfo.deviceSpecific;
            unlock.bluetoothExtInfo = deviceInfo.bluetoothExtInfo;
            unlock.overweight = deviceInfo.overweight;
        }
        if (bizExt != null) {
            // Any exception in this block leaves faceRecognitionInfo unset, and the method still
            // returns the filled unlock.
            try {
                Object faceRecognitionInfo = bizExt.get("faceRecognitionInfo");
                String faceRecognitionInfoJson;
                // The value in bizExt is untyped, so it is written back to JSON and read again as
                // FaceRecognitionInfo. A missing key gives "{}", which yields an object with
                // default fields instead of null.
                if (faceRecognitionInfo == null) {
                    faceRecognitionInfoJson = "{}";
                } else {
                    faceRecognitionInfoJson = JsonUtil.jsonFromObject(faceRecognitionInfo);
                }
                unlock.faceRecognitionInfo = JsonUtil.objectFromJson(faceRecognitionInfoJson, FaceRecognitionInfo.class);
            } catch (Exception e) {
                // 人脸识别信息解析失败时忽略
            }
        }
        return unlock;
    }

}
