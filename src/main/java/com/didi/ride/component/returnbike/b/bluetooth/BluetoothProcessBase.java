/*
 * Abstract parent for Bluetooth return processes that only passes the context and controller up to
 * ReturnBleBase, so the controller can hold such processes by this type.
 */
package com.didi.ride.component.returnbike.b.bluetooth;

import android.content.Context;

import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

public abstract class BluetoothProcessBase extends ReturnBleBase {

    public BluetoothProcessBase(Context context, ReturnBikeBaseController component) {
        super(context, component);
    }
}
