/*
 * Abstract parent for lock-location return processes that only passes the context and controller
 * up to ReturnBleBase, so the factory and controller can use this type.
 */
package com.didi.ride.component.returnbike.b.latlng;

import android.content.Context;

import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

public abstract class LatLngProcessBase extends ReturnBleBase {

    public LatLngProcessBase(Context context, ReturnBikeBaseController component) {
        super(context, component);
    }
}
