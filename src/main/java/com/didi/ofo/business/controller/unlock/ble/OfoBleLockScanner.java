/*
 * Wraps BLE scanning for the lock's service UUID behind two runnables built once in the
 * constructor. Below Lollipop they call startLeScan and stopLeScan with a UUID filter; otherwise
 * they use BluetoothLeScanner with a ScanFilter and low-latency mode. Each path forwards every
 * found device to Callback.onDeviceFound and start failures to onScanError. startScan2 and
 * stopScan2 run the tasks on the calling thread, and each stop task passes the same callback
 * object that its start task registered, so the platform can match the scan to stop.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.RequiresApi;

import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class OfoBleLockScanner {

    public interface Callback {

        void onScanError();

        /**
         * Called for each advertisement, so the same device can arrive many times.
         */
        void onDeviceFound(BluetoothDevice device);
    }

    /**
     * Null only when the legacy path got a null callback; startScan2 and stopScan2 then do
     * nothing.
     */
    private Runnable startTask;

    private Runnable stopTask;

    public OfoBleLockScanner(final BluetoothAdapter adapter, final Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            initLegacyScanner(adapter, callback);
        } else {
            initLollipopScanner(adapter, callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initLegacyScanner(final BluetoothAdapter adapter, final Callback callback) {
        if (callback == null) {
            return;
        }
        final BluetoothAdapter.LeScanCallback leScanCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // Signal strength and scan record are dropped; only the device is passed
                        // on.
                        callback.onDeviceFound(device);
                    }
                };

        startTask = new Runnable() {
            @Override
            public void run() {
                boolean startSuccess =
                        adapter.startLeScan(new UUID[]{OfoBleLock.SERVICE_UUID}, leScanCallback);
                // A rejected start is reported at once, since this path has no later failure
                // callback.
                if (!startSuccess) {
                    callback.onScanError();
                }
            }
        };
        stopTask = new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(leScanCallback);
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initLollipopScanner(final BluetoothAdapter adapter, final Callback callback) {
        final List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Only advertisements carrying SERVICE_UUID are reported.
        builder.setServiceUuid(new ParcelUuid(OfoBleLock.SERVICE_UUID));
        filters.add(builder.build());
        ScanSettings.Builder settingBuilder = new ScanSettings.Builder();
        // Low latency scans most aggressively, trading battery for faster discovery.
        settingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        final ScanSettings settings = settingBuilder.build();

        final ScanCallback callback2 = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result == null) {
                    return;
                }
                callback.onDeviceFound(result.getDevice());
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                if (CollectionUtil.isEmpty(results)) {
                    return;
                }
                for (ScanResult result : results) {
                    callback.onDeviceFound(result.getDevice());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // The error code is not passed on.
                callback.onScanError();
            }
        };
        startTask = new Runnable() {
            @Override
            public void run() {
                // getBluetoothLeScanner returns null when Bluetooth is off; the start is then only
                // logged, with no onScanError.
                if (null != adapter.getBluetoothLeScanner()) {
                    adapter.getBluetoothLeScanner().startScan(filters, settings, callback2);
                } else {
                    LogUtil.d("scanner ---- > startDeviceScan ");
                }

            }
        };
        stopTask = new Runnable() {
            @Override
            public void run() {
                if (null != adapter.getBluetoothLeScanner()) {
                    adapter.getBluetoothLeScanner().stopScan(callback2);
                } else {
                    LogUtil.d("scanner ---- > stopDeviceScan ");
                }
            }
        };
    }

    public void startScan2() {
        if (startTask != null) {
            startTask.run();
        }
    }

    public void stopScan2() {
        if (stopTask != null) {
            stopTask.run();
        }
    }
}
