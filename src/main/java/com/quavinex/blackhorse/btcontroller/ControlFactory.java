/*
 * Builds a DelegatingController for a type code. Type 1 gets a DeviceScanner delegate. Any other
 * type returns a controller with no delegate, and its execute does nothing.
 */
package com.quavinex.blackhorse.btcontroller;

import android.content.Context;

import com.quavinex.blackhorse.btcontroller.device.scan.DeviceScanner;

public class ControlFactory {
    public static ControlAction createController(Context context, int type) {
        DelegatingController controller = new DelegatingController();
        if (type == 1) {
            controller.setDelegate(new DeviceScanner());
        }
        return controller;
    }
}
