/*
 * Carries a device type and Bluetooth lock credentials from the end-check result to the Bluetooth
 * close process.
 */
package com.didi.ride.component.returnbike.b.bluetooth;

import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;

public class BluetoothParam {
    public int deviceJudgeType;
    public RideBluetoothInfo bluetoothInfo;
}
