/*
 * Inputs for RideBHSendBleCmdProcess: the device type for its close report and the Bluetooth info
 * for its scan.
 */
package com.didi.ride.component.returnbike.process.blecmd;

import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;

public class RideCmdModel {

    /**
     * 车类型
     */
    public int deviceType;

    /**
     * 蓝牙信息
     */
    public RideBluetoothInfo bluetoothInfo;
}
