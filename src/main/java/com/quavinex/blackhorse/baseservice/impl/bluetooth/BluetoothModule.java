/*
 * Sets up the bluetooth lock kit and hands out one Attachable per device id. init(Context) must
 * come before init(), which starts LockKit with the stored context and installs a timed connector.
 * When a device flag allows it, init() also forwards bluetooth logs. openPage builds a controller
 * through ControlFactory on the first use of an id and caches the wrapping BluetoothDeviceService,
 * so later calls for that id get the same instance.
 */
package com.quavinex.blackhorse.baseservice.impl.bluetooth;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.LogListener;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.htw.bluetooth.TimedLockConnector;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.router.Attachable;
import com.quavinex.blackhorse.baseservice.router.Router;
import com.quavinex.blackhorse.btcontroller.ControlAction;
import com.quavinex.blackhorse.btcontroller.ControlFactory;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo
public class BluetoothModule implements Router {
    private Context context;
    private Map<Integer, Attachable> deviceServices = new HashMap<>();

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        LockKit.init(context);

        LockKit.setTaskConfig(new TimedLockConnector());

        if (DeviceInfoUtils.isEnabledByFlag(context)) {
            BleLogger.setListener(new LogListener() {
                @Override
                public void onLog(int i, String s) {
                    // Only log levels above 2 are forwarded, to the location service's info log
                    // under the bluetooth tag.
                    if (i > 2) {
                        TechServices.getLocationService().info("bluetooth", s);
                    }
                }
            });
        }
    }

    public boolean isSupported() {
        return EasyBle.isBluetoothSupported();
    }

    @Override
    public boolean isReady() {
        // Ready means the hardware supports bluetooth and it is currently switched on.
        return isSupported() && EasyBle.isBluetoothEnabled();
    }

    @Override
    public Attachable openPage(int id) {
        Attachable service = deviceServices.get(id);
        if (service == null) {
            ControlAction controller = ControlFactory.createController(context, id);
            service = new BluetoothDeviceService(controller);
            deviceServices.put(id, service);
        }
        return service;
    }
}
