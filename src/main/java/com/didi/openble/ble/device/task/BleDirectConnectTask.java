/*
 * Runs the inherited connect step, marks the cached device as having tried a direct connect, and
 * drops the pending connect request whenever the step is interrupted or its failure is judged.
 */
package com.didi.openble.ble.device.task;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.model.BleCmdConfig;

public class BleDirectConnectTask extends BleConnectTask{

    private static final String TAG = "BleDirectConnectTask";

    public BleDirectConnectTask(BleCmdConfig config) {
        super(config);
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        // BleScanTask reads this flag to decide whether a later scan timeout or interrupt fails or
        // succeeds.
        if (mDevice != null) {
            mDevice.setTriedDirectConnect(true);
        }
    }

    @Override
    protected void interrupt(BleResult error) {
        super.interrupt(error);

        //direct connect failed, stop connecting
        if (mDevice != null) {
            BleManager.getInstance().disconnect(mDevice.getConnectRequest());
        }
    }

    @Override
    protected boolean isIgnoreFailure() {
        // Disconnects first, then always reports the failure as ignorable.
        if (mDevice != null) {
            BleManager.getInstance().disconnect(mDevice.getConnectRequest());
        }
        return true;
    }

    @Override
    public String getName() {
        return "direct_connect";
    }
}
