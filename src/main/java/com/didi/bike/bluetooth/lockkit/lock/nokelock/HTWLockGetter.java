/*
 * Produces an HTWLock for the MAC in a Bundle and reports it through LockFoundCallback. getLock
 * checks ble_id and that Bluetooth is on. On Android N and later it returns the lock from
 * getLockNoScanner at once; below N it scans for up to scanTimeout, and on a timeout or interrupt
 * it either still returns an unscanned lock or fails, depending on continueConnect.
 * continueConnect is read when the scan callback fires, not when getLock is called.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;

import java.util.UUID;

/**
 * 用于创建锁对象工具类
 */
public class HTWLockGetter {
    /**
     * 扫描超时或中断时是否仍返回锁对象
     */
    private boolean continueConnect;

    /**
     * 扫描超时时间
     */
    private long scanTimeout = 10 * 1000;

    public HTWLockGetter() {
    }

    /**
     * 创建锁对象之前设置的参数
     *
     * @param scanTimeout     超时时间
     * @param continueConnect 允许自动连接
     */
    public void setParam(long scanTimeout, boolean continueConnect) {
        this.scanTimeout = scanTimeout;
        this.continueConnect = continueConnect;
    }

    /**
     * 获取锁对象
     *
     * @param argument BundleKeys中固定的key值 注意key值区分大小写
     */
    public void getLock(Bundle argument, LockFoundCallback callback) {
        // A null argument or callback throws. Every later problem is reported through
        // callback.onFail instead.
        if (argument == null || callback == null) {
            throw new IllegalArgumentException("参数不可以为空");
        }

        String bleId = argument.getString("ble_id");
        // ble_id is upper-cased only for this check, because checkBluetoothAddress accepts only
        // upper-case hex; the Bundle keeps the original string.
        if (TextUtils.isEmpty(bleId) || !BluetoothAdapter.checkBluetoothAddress(bleId.toUpperCase())) {
            callback.onFail(BleResponse.MAC_ERROR);
            return;
        }

        if (!EasyBle.isBleEnable()) {
            callback.onFail(BleResponse.BLE_BLE_DISABLE);
            return;
        }

        final HTWLockScanRequest request = new HTWLockScanRequest(argument,
                new UUID[]{NokeLockConfig.bltServerUUID});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callback.onSucceed(request.getLockNoScanner());
            return;
        }
        // The callback is set before startScan, so scan results already have a receiver when they
        // arrive.
        request.callback = new BleScanCallback<HTWLock>() {

            @Override
            public void onScanTimeout() {
                if (continueConnect) {
                    callback.onSucceed(request.getLockNoScanner());
                } else {
                    callback.onFail(BleResponse.SCAN_TIMEOUT);
                }
            }

            @Override
            public void onScanInterrupt(BleResponse errorMsg) {
                if (continueConnect) {
                    callback.onSucceed(request.getLockNoScanner());
                } else {
                    callback.onFail(errorMsg);
                }
            }

            @Override
            public void onScanFounded(HTWLock device) {
                callback.onSucceed(device);
            }
        };
        EasyBle.startScan(request, scanTimeout);
    }

    public interface LockFoundCallback {
        void onSucceed(HTWLock lockScanDevice);

        void onFail(BleResponse errorMsg);
    }
}
