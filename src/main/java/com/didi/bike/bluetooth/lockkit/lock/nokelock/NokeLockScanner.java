/*
 * Turns a ble_id from a Bundle into a NokeLock for the caller, either by connecting straight to
 * the address or, below API 24, by scanning for it first. Results and errors reach the caller only
 * through Callback, and fallbackToDirect decides whether a failed or timed-out scan still ends in
 * a direct connection.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;

import java.util.UUID;

public class NokeLockScanner {
    /**
     * Defaults are no fallback and a timeout of 10000, passed unchanged to EasyBle.startScan.
     */
    private boolean fallbackToDirect;
    private long scanTimeout = 10000L;

    public void setScanConfig(long scanTimeout, boolean fallbackToDirect) {
        this.scanTimeout = scanTimeout;
        this.fallbackToDirect = fallbackToDirect;
    }

    public void findLock(Bundle bundle, final Callback callback) {
        if (bundle == null || callback == null) {
            throw new IllegalArgumentException("\u53c2\u6570\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
        }
        String bleId = bundle.getString("ble_id");
        // checkBluetoothAddress accepts only upper-case, colon-separated addresses, so the id is
        // upper-cased first; an empty, missing or malformed id ends in INVALID_ADDRESS before the
        // Bluetooth state is checked.
        if (!TextUtils.isEmpty(bleId) && BluetoothAdapter.checkBluetoothAddress(bleId.toUpperCase())) {
            if (!EasyBle.isBluetoothEnabled()) {
                callback.onError(BleError.BLUETOOTH_DISABLED);
                return;
            }
            // One task serves both the direct connectByAddress calls and the scan started with
            // startScan.
            final DeviceConnectTask scanTask = new DeviceConnectTask(bundle, new UUID[]{NokeConstants.SERVICE_UUID});
            // API 24 及以上直接返回锁对象
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                callback.onLockFound(scanTask.connectByAddress());
                return;
            }
            // Both failure callbacks switch to a direct connection when fallbackToDirect is set,
            // so the caller then gets onLockFound instead of onError.
            scanTask.listener = new ResultCallback<NokeLock>() {
                @Override
                public void onTimeout() {
                    if (NokeLockScanner.this.fallbackToDirect) {
                        callback.onLockFound(scanTask.connectByAddress());
                    } else {
                        callback.onError(BleError.DEVICE_NOT_FOUND);
                    }
                }

                @Override
                public void onError(BleError error) {
                    if (NokeLockScanner.this.fallbackToDirect) {
                        callback.onLockFound(scanTask.connectByAddress());
                    } else {
                        callback.onError(error);
                    }
                }

                @Override
                public void onResult(NokeLock lock) {
                    callback.onLockFound(lock);
                }
            };
            EasyBle.startScan(scanTask, scanTimeout);
            return;
        }
        callback.onError(BleError.INVALID_ADDRESS);
    }

    public interface Callback {
        void onError(BleError error);

        void onLockFound(NokeLock lock);
    }
}
