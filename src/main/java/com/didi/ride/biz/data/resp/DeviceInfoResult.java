/*
 * Gson-read device facts of a vehicle: the Bluetooth auth info, a device-specific model, a helmet
 * lock id, int codes for category, lock opening and lock model, and a list of tag codes.
 */
package com.didi.ride.biz.data.resp;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The vehicle's device facts in the ready-unlock response.
 */
public class DeviceInfoResult implements Serializable {

    @SerializedName("bluetoothAuthInfo")
    public BlueTooth bluetoothAuthInfo;

    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific;

    @SerializedName("helmetLockId")
    public String helmetLockId;

    @SerializedName("vehicleCategory")
    public int vehicleCategory;

    @SerializedName("openLockWay")
    public int openLockWay;

    @SerializedName("lockModelNo")
    public int lockModelNo;

    /**
     * Boxed Integer elements; the list is null when the key is absent.
     */
    @SerializedName("vehicleTags")
    public List<Integer> vehicleTags;
}
