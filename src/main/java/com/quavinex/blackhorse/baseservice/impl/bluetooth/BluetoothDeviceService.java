/*
 * Wraps one ControlAction so it can be handed out as an Attachable, and runs that action on every
 * attach call, ignoring the given context.
 */
package com.quavinex.blackhorse.baseservice.impl.bluetooth;

import android.content.Context;

import com.quavinex.blackhorse.baseservice.router.Attachable;
import com.quavinex.blackhorse.btcontroller.ControlAction;

public class BluetoothDeviceService implements Attachable {

    private ControlAction controller;

    public BluetoothDeviceService(ControlAction controller) {
        this.controller = controller;
    }

    @Override
    public void attach(Context context) {
        controller.execute();
    }
}
