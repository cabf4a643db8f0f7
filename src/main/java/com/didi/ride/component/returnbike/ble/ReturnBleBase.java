/*
 * Base for the return flow's Bluetooth steps, holding the context and the controller that receives
 * their results; subclasses implement start and extend onDestroy2, which here only logs.
 */
package com.didi.ride.component.returnbike.ble;

import android.content.Context;

import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.util.RideLog;

/**
 * 蓝牙相关基类
 */
public abstract class ReturnBleBase {

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    protected final String logTag = getClass().getSimpleName();

    protected final Context context;

    protected final ReturnBikeBaseController component;

    public ReturnBleBase(Context context, ReturnBikeBaseController component) {
        this.context = context;
        this.component = component;
    }

    public abstract void start();

    public void onDestroy2() {
        RideLog.info(logTag, "onDestroy()");
    }
}
