/*
 * Gson reads unlock instructions into this class. They include a command type, a Bluetooth serial
 * and key, a vehicle type, a wait time, an order id and a helmet lock id, plus nested device,
 * Bluetooth, face recognition and overweight data.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.didi.ride.biz.data.loadweight.RideLoadWeightParam;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.google.gson.annotations.SerializedName;

public class UnlockRequestInfo {

    @SerializedName("cmdType")
    public int cmdType;

    /**
     * bluetoothSN, bluetoothKey and vehicleType are held in the generic names id, key and type.
     */
    @SerializedName("bluetoothSN")
    public String id;

    @SerializedName("bluetoothKey")
    public String key;

    @SerializedName("vehicleType")
    public int type;

    /**
     * JSON waitTime is held as timeout.
     */
    @SerializedName("waitTime")
    public int timeout;

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("helmetLockId")
    //头盔锁唯一id
    public String helmetLockId;

    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("bluetoothExtInfo")
    public RideBluetoothExtInfo bluetoothExtInfo;

    @SerializedName("faceRecognitionInfo")
    public FaceRecognitionInfo faceRecognitionInfo;

    @SerializedName("overweight")
    public RideLoadWeightParam overweight;

}
