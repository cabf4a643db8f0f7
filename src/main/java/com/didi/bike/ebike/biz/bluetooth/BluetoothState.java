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
    /**
     * The failure's code and message when the lock could not be reached.
     */
    public int code;
    public String message;
}
