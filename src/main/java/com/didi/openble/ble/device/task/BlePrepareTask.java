/*
 * Makes sure the manager holds a device for the configured bluetoothSn whose BleInfo passes
 * check(). When a cached device already has valid info, creation reports success. Otherwise
 * processing asks the delegate for auth command info, wraps the adapter's remote device for that
 * address in a new OpenBleDevice, attaches the info and stores it under the same sn, replacing any
 * cached entry. Info that fails check() interrupts with RESPONSE_ERROR, and a delegate failure
 * interrupts with its code and message.
 */
package com.didi.openble.ble.device.task;

import android.bluetooth.BluetoothDevice;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.interfaces.BleRequestAuthCmdResultDelegate;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.model.BleInfo;
import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.task.AbsBleTask;
import com.didi.openble.ble.util.BleLogHelper;

public class BlePrepareTask extends AbsBleTask {

    private static final String TAG = "BlePrepareTask";

    private final BleCmdConfig mConfig;
    private final BleCmdRequestDelegate mRequestDelegate;

    /**
     * Filled from the manager's cache in onCreate and stays null when nothing is cached for the sn
     * yet.
     */
    private OpenBleDevice mDevice;

    public BlePrepareTask(BleCmdConfig config, BleCmdRequestDelegate requestDelegate) {
        mConfig = config;
        mRequestDelegate = requestDelegate;
    }

    @Override
    protected void onCreate() {
        mDevice = BleManager.getInstance().getBleDevice(mConfig.bluetoothSn);
        if (mDevice != null) {
            if (mDevice.getBleInfo() != null && mDevice.getBleInfo().check()) {
                BleLogHelper.d(TAG, "ble info is already exist");
                success();
            }
        }
    }

    @Override
    protected void onProcess() {
        mRequestDelegate.onRequestAuthCmd(new BleRequestAuthCmdResultDelegate() {
            @Override
            public void onSuccess(BleInfo bleInfo) {
                // Received info passes the same check() as cached info, so this task never stores
                // info that fails it.
                if (bleInfo.check()) {
                    BleLogHelper.d(TAG, "request auth cmd success");
                    // Android's getRemoteDevice accepts only upper-case hex addresses, so the sn
                    // is upper-cased here, while the cache key below keeps its original form to
                    // match the lookups in onCreate and the other tasks.
                    BluetoothDevice bluetoothDevice = BleManager.getInstance().getBluetoothAdapter().getRemoteDevice(mConfig.bluetoothSn.toUpperCase());
                    OpenBleDevice bleDevice = new OpenBleDevice(new BleDevice(bluetoothDevice));
                    bleDevice.setBleInfo(bleInfo);
                    BleManager.getInstance().setBleDevice(mConfig.bluetoothSn, bleDevice);
                    success();
                } else {
                    BleLogHelper.e(TAG, "ble info is wrong");
                    interrupt(BleResult.RESPONSE_ERROR.setMsg("蓝牙信息错误"));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                BleLogHelper.e(TAG, "request auth cmd failure, code: " + code + ", msg: " + msg);
                interrupt(new BleResult(code, msg));
            }
        });
    }

    @Override
    public String getName() {
        return "prepare";
    }
}
