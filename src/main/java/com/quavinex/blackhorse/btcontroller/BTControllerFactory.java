/*
 * Builds a ProxyController and, for VENDOR_TBT, plugs a TbtController into it; any other vendor
 * value returns a proxy with no delegate, whose calls do nothing.
 */
package com.quavinex.blackhorse.btcontroller;

import android.content.Context;

import com.quavinex.blackhorse.btcontroller.vendor.Vendors;
import com.quavinex.blackhorse.btcontroller.vendor.tbt.TbtController;

public class BTControllerFactory {

    public static BTController createController(Context context, int vendors) {
        ProxyController controller = new ProxyController();
        switch (vendors) {
            case Vendors.VENDOR_TBT:
                controller.setController(new TbtController());
                break;
        }
        return controller;
    }
}
