/*
 * Unlock data from JSON: order id, Bluetooth serial and key, command type, wait time and vehicle
 * type. It also holds nested Bluetooth, face recognition, overweight, device-specific and
 * helmet-lock details.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.loadweight.RideLoadWeightParam;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 开锁信息
 */

public class Unlock {
    @SerializedName("orderId")
    public long orderId;
    /**
     * Several fields are renamed: bluetoothSN maps to id, bluetoothKey to key, waitTime to
     * timeout, and vehicleType to type.
     */
    @SerializedName("bluetoothSN")
    public String id;

    @SerializedName("bluetoothKey")
    public String key;
    @SerializedName("cmdType")
    public int cmdType;
    @SerializedName("waitTime")
    public int timeout;
    @SerializedName("vehicleType")
    public int type;
    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    @SerializedName("faceRecognitionInfo")
    public FaceRecognitionInfo faceRecognitionInfo;
    @SerializedName("overweight")
    public RideLoadWeightParam overweight;

    /**
     * The JSON key is deviceSpecificResult.
     */
    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("helmetLockId")
    public String helmetLockId;
}
