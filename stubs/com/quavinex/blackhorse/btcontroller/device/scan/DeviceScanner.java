// Stand-in for the Bluetooth device scanner that ControlFactory hands out for controller type 1
// (a Bluetooth lock device, which this build has none of): running it starts no scan.
package com.quavinex.blackhorse.btcontroller.device.scan;

import com.quavinex.blackhorse.btcontroller.ControlAction;

public class DeviceScanner implements ControlAction {

    @Override
    public void execute() {
    }
}
