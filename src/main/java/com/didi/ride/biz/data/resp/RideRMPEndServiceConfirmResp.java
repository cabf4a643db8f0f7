/*
 * Reply to the end-service confirmation, split into two parts. deviceInfo holds the device's
 * Bluetooth serial, key and ECU type. otherInfo holds the command type, extra Bluetooth info and
 * helmet lock id. Either part is null if its key is absent.
 */
package com.didi.ride.biz.data.resp;

import com.didi.ride.biz.data.bluetooth.RideBluetoothExtInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideRMPEndServiceConfirmResp implements Serializable{
    @SerializedName("deviceInfo")
    public EndServiceDeviceInfo deviceInfo;

    @SerializedName("otherInfo")
    public EndServiceOtherInfo otherInfo;
    public static class EndServiceDeviceInfo {
        @SerializedName("bluetoothSn")
        public String bluetoothSn;
        @SerializedName("bluetoothKey")
        public String bluetoothKey;
        @SerializedName("ecuType")
        public int ecuType;
    }

    public static class EndServiceOtherInfo {
        @SerializedName("cmdType")
        public int cmdType;
        @SerializedName("bluetoothExtInfo")
        public RideBluetoothExtInfo bluetoothExtInfo;
        @SerializedName("helmetLockId")
        public String helmetLockId;
    }
}
