/*
 * Implements IOfoBTManager over BLE by pairing a direct GATT connection with a scan for the same
 * address. prepareLock connects to the lock's address right away and starts scanning. When the
 * scan sees that address, scanning stops and a fresh OfoBleLockManager is opened unless the
 * current one is connected. A restart task keeps the scan alive: it fires after 4 s with no
 * result, or 2 s after a non-matching device or a scan error. checkConnection stops scanning once
 * connected and returns the lock manager's poll result.
 */
package com.didi.ofo.business.controller.unlock.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.ofo.business.controller.unlock.IOfoBTManager;
import com.didi.ofo.business.controller.unlock.IOfoLock;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;

@TargetApi(18)
public class OfoBleManager implements IOfoBTManager {
    private static final String TAG = "OfoBleManager";
    private BluetoothAdapter bluetoothAdapter;
    private OfoBleLock targetLock;
    private Activity activity;
    private OfoBleLockManager lockManager;
    private OfoBleLockScanner scanner;
    private boolean scanning;
    private static final int SCAN_TIMEOUT_MS = 4000;
    private static final int RESTART_DELAY_MS = 2000;

    private Runnable restartScanTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("mReStartScannRun-------");
            // stop the running scan before starting a new one
            stopScan();
            // This works only because stopScan cleared scanning; otherwise startScan's guard would
            // return at once.
            startScan();
        }
    };

    private OfoBleLockScanner.Callback scanCallback = new OfoBleLockScanner.Callback() {
        @Override
        public void onDeviceFound(BluetoothDevice device) {
            handleScanResult(device);
        }

        @Override
        public void onScanError() {
            // A failed scan is retried after 2 s.
            UiThreadHandler.postDelayed(restartScanTask, RESTART_DELAY_MS);
        }
    };

    public OfoBleManager(Activity activity) {
        // The controller catches this exception and reports Bluetooth as unavailable.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Device does not support Bluetooth LE
            throw new RuntimeException("Unsupport BLE FEATURE!");
        }
        BluetoothManager manager
                = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        this.activity = activity;
    }

    @Override
    public boolean connectLock(IOfoLock lock) {
        // The lock must be an OfoBleLock; this returns setTargetLock's result, which is always
        // false.
        return setTargetLock((OfoBleLock) lock);
    }

    @Override
    public void startScan() {

        // The scanning flag keeps a second call from starting a parallel scan.
        if (bluetoothAdapter == null || scanning) {
            return;
        }

        if (scanner == null) {
            // The scanner is built once and reused across restarts.
            scanner = new OfoBleLockScanner(bluetoothAdapter, scanCallback);
        }
        LogUtil.d("startDeviceScan " + scanning);
        scanning = true;
        scanner.startScan2();
        // Restarts the scan if no device is reported within 4 s.
        UiThreadHandler.postDelayed(restartScanTask, SCAN_TIMEOUT_MS);
    }

    private void handleScanResult(final BluetoothDevice device) {


        LogUtil.d("onLeScan " + device);

        // Every result cancels the pending restart, and a non-matching device reschedules it 2 s
        // out, so devices arriving every second keep deferring it.
        UiThreadHandler.removeCallbacks(restartScanTask);

        String targetAddress = targetLock != null ? targetLock.getAddress() : null;
        String foundAddress = device != null ? device.getAddress() : null;
        // This is an exact string match, so the target address must use the same form as the
        // device's address.
        if (!TextUtils.isEmpty(targetAddress) && targetAddress.equals(foundAddress)) {
            LogUtil.d("onLeScan target====");
            stopScan();
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    openLockManager(device, targetLock);
                }
            });
        } else {
            UiThreadHandler.postDelayed(restartScanTask, RESTART_DELAY_MS);
        }
    }

    @Override
    @TargetApi(21)
    public void stopScan() {
        if (bluetoothAdapter == null) {
            return;
        }

        if (!scanning) {
            return;
        }

        scanning = false;
        if (scanner != null) {
            scanner.stopScan2();
        }
        UiThreadHandler.removeCallbacks(restartScanTask);
    }

    @Override
    public boolean prepareLock(IOfoLock lock) {
        return connectLockDevice((OfoBleLock) lock);
    }

    public boolean connectLockDevice(OfoBleLock lock) {
        if (lock == null) {
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException for an address not in colon-separated
        // form.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(lock.getAddress());
        // Connects directly without waiting for the scan; setTargetLock then also scans. A later
        // scan hit keeps this manager if it is already connected and replaces it otherwise.
        openLockManager(device, lock);
        setTargetLock(lock);
        return true;
    }

    public boolean setTargetLock(OfoBleLock lock) {
        if (lock == null) {
            return false;
        }
        targetLock = lock;
        startScan();
        // Returns false for every lock, including a successful one.
        return false;
    }

    @Override
    public boolean checkConnection() {
        if (lockManager == null) {
            return false;
        }
        if (lockManager.isConnected()) {
            // no need to keep scanning once connected
            stopScan();
        }
        // True only after the lock manager reports the ready status.
        return lockManager.poll(activity);
    }

    private void openLockManager(BluetoothDevice device, OfoBleLock lock) {
        if (lock == null || device == null) {
            return;
        }

        LogUtil.d(TAG, "onAvailableDeviceFound");

        if (lockManager != null && lockManager.isConnected()) {
            stopScan();
            return;
        }

        if (lockManager != null) {
            // The previous session is closed before it is replaced, so its GATT link is released.
            lockManager.close();
        }
        lockManager = new OfoBleLockManager(device, lock);
        lockManager.connect(activity);
    }

    @Override
    public void release() {
        // Cancels scanning and the restart task, then closes the GATT session; the lock manager
        // object itself is kept.
        stopScan();
        if (lockManager != null) {
            lockManager.close();
        }
    }
}
