/*
 * Makes sure BleManager holds a BleDevice with complete DeviceInfo for the configured address.
 * performTask finishes at once when such a device already exists. sendRequest asks the client for
 * the device info, builds a fresh BleDevice from the adapter's remote device, and stores it under
 * the address.
 */
package com.didi.openble.session.task;

import android.bluetooth.BluetoothDevice;

import com.didi.openble.core.BleManager;
import com.didi.openble.callback.AuthCmdCallback;
import com.didi.openble.callback.ClientCallback;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.model.DeviceInfo;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.model.ScanResult2;
import com.didi.openble.session.BleDevice;
import com.didi.openble.task.AbsBleTask;
import com.didi.openble.util.BleLogger;

/**
 * @Description: 准备队列
 */
public class PrepareTask extends AbsBleTask {

    private final ConnectConfig params;
    private final ClientCallback api;

    private BleDevice device;

    public PrepareTask(ConnectConfig params, ClientCallback api) {
        this.params = params;
        this.api = api;
    }

    @Override
    protected void performTask() {
        device = BleManager.getInstance().getDevice(params.address);
        // A device without info, or with incomplete info, does not finish here, so the info is
        // fetched again.
        if (device != null && device.getInfo() != null && device.getInfo().isComplete()) {
            BleLogger.debug("BlePrepareTask", "ble info is already exist");
            finishAndContinue();
        }
    }

    @Override
    protected void sendRequest() {
        api.onRequestAuthCmd(new AuthCmdCallback() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // Incomplete info from the server ends the task with serverError, and nothing is
                // stored.
                if (!deviceInfo.isComplete()) {
                    BleLogger.error("BlePrepareTask", "ble info is wrong");
                    finishWithError(BleResult.serverError.withMsg("蓝牙信息错误"));
                    return;
                }
                BleLogger.debug("BlePrepareTask", "request auth cmd success");
                // The address is upper-cased because BluetoothAdapter.getRemoteDevice rejects
                // lowercase hex with IllegalArgumentException. The key used in putDevice below
                // keeps params.address as given.
                BluetoothDevice bluetoothDevice = BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(params.address.toUpperCase());
                // A new BleDevice brings a new ConnectRequest with a disconnected state and no
                // token.
                BleDevice scanDevice = new BleDevice(new ScanResult2(bluetoothDevice));
                scanDevice.setInfo(deviceInfo);
                BleManager.getInstance().putDevice(params.address, scanDevice);

                finishAndContinue();
            }

            @Override
            public void onError(int code, String msg) {
                BleLogger.error("BlePrepareTask", "request auth cmd failure, code: " + code + ", msg: " + msg);
                finishWithError(new BleResult(code, msg));
            }
        });
    }

    @Override
    public String getName() {
        return "prepare";
    }

}
