package com.didi.bike.ebike.biz.bluetooth;

import com.didi.bike.base.BaseState;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;

/**
 * Mutable holder for bluetooth connection state.
 */
public class BluetoothState extends BaseState {
    public boolean connected;
    public RideBluetoothInfo bluetoothInfo;
    public boolean autoConnect;
}
