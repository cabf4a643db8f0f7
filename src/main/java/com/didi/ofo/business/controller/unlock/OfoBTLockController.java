/*
 * Runs a Bluetooth unlock from an Activity and reports each outcome through Callback. start()
 * checks the API level, BLE support and adapter state, and then startScanIfReady handles location
 * and signals onReadyToScan. connectLock hands the lock to the IOfoBTManager and posts two
 * UI-thread runnables. One polls checkConnection every half second until it returns true; the
 * other stops polling and reports onTimeout, and whichever fires first cancels the other.
 * connectLock does nothing until start() has created the manager, and stop() cancels both
 * runnables and releases the manager.
 */
package com.didi.ofo.business.controller.unlock;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.ofo.business.config.apollo.OfoApollo;
import com.didi.ofo.business.config.apollo.feature.OfoBTUnlockTimeOutFeature;
import com.didi.ofo.business.controller.unlock.ble.OfoBleLock;
import com.didi.ofo.business.controller.unlock.ble.OfoBleManager;
import com.didi.sdk.util.UiThreadHandler;

public class OfoBTLockController {

    /**
     * Request code sent with ACTION_REQUEST_ENABLE; onActivityResult resumes the flow when that
     * request comes back with RESULT_OK.
     */
    public static final int REQUEST_ENABLE_BT = 0x08;
    /**
     * onActivityResult answers this code with isLocationEnabled's result.
     */
    public static final int REQUEST_LOCATION = 0x09;
    private static final int REQUEST_PERMISSION = 0x100;
    private static final int POLL_INTERVAL_MS = 500;
    private Callback callback;
    private Activity activity;
    private IOfoBTManager btManager;

    private int timeoutMs = 35 * 1000;

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollLockState();
        }
    };

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            UiThreadHandler.removeCallbacks(pollRunnable);
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };

    public OfoBTLockController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // The timeout becomes the feature's e() value plus one second, e.g. 20000 gives 21000 ms;
        // a missing feature, or a value of zero or less, keeps 35000.
        OfoBTUnlockTimeOutFeature timeOutFeature = OfoApollo.getFeature(OfoBTUnlockTimeOutFeature.class);
        if (timeOutFeature != null && timeOutFeature.e() > 0) {
            timeoutMs = timeOutFeature.e() + 1000;
        }
    }

    @TargetApi(18)
    public void start() {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (callback != null) {
                callback.onBluetoothUnavailable();
            }
            return;
        }
        try {
            // OfoBleManager throws when the device lacks the BLE feature; that case is reported as
            // unavailable instead of propagating.
            btManager = new OfoBleManager(activity);
        } catch (Throwable throwable) {
            if (callback != null) {
                callback.onBluetoothUnavailable();
            }
            throwable.printStackTrace();
            return;
        }
        BluetoothManager bluetoothManager
                = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // The caller can answer onBluetoothDisabled with requestEnableBluetooth.
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                callback.onBluetoothDisabled();
            }
            return;
        }

        startScanIfReady();
    }

    public void requestEnableBluetooth() {
        Intent enableBleIntent
                = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The host Activity must forward its onActivityResult here for the REQUEST_ENABLE_BT
        // result to be handled.
        activity.startActivityForResult(enableBleIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Handles the results of the enable-bluetooth and location-settings requests.
     *
     * @return true when bluetooth was enabled; for the location request, whether GPS is on;
     * otherwise false
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            return startScanIfReady();
        }
        if (requestCode == REQUEST_LOCATION) {
            return isLocationEnabled();
        }
        return false;
    }

    /**
     * Only notifies the callback; scanning itself starts when connectLock reaches the manager. On
     * M and later a disabled GPS provider is reported and the permission is requested if missing,
     * but onReadyToScan still follows, so the result is always true.
     */
    private boolean startScanIfReady() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onReadyToScan();
            }
            return true;
        }

        boolean granted = isLocationEnabled();
        if (!granted && callback != null) {
            callback.onLocationDisabled();
        }
        requestLocationPermission();
        if (callback != null) {
            callback.onReadyToScan();
        }
        return true;
    }

    private boolean isLocationEnabled() {
        LocationManager lm =
                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled, so it never blocks the flow.
        return lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Prompts only when the permission is not yet held; the answer arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSION.
        if (activity.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Android M Permission check
            activity
                    .requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes are ignored, as are empty results, which Android delivers when the
        // prompt is interrupted.
        if (requestCode != REQUEST_PERMISSION || grantResults == null || grantResults.length == 0) {
            return;
        }
        int grantState = grantResults[0];
    }

    public void connectLock(String mac, String authKey) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (btManager != null) {
            OfoBleLock lock = new OfoBleLock(mac, authKey);
            btManager.prepareLock(lock);
            // The first poll waits three seconds and later polls come every 500 ms, so with the
            // default 35000 ms timeout posted at the same moment there are about 65 polls.
            UiThreadHandler.postDelayed(pollRunnable, 3000);//这里用于开锁是否成功的查询结果
            UiThreadHandler.postDelayed(timeoutRunnable, timeoutMs);
        }
    }

    private boolean pollLockState() {
        boolean connected = btManager != null && btManager.checkConnection();
        if (connected) {
            // got success unlock
            UiThreadHandler.removeCallbacks(timeoutRunnable);
            if (callback != null) {
                callback.onUnlockSuccess();
            }
        } else {
            // continue polling
            UiThreadHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
        return connected;
    }

    public void stop() {
        UiThreadHandler.removeCallbacks(pollRunnable);
        UiThreadHandler.removeCallbacks(timeoutRunnable);
        if (btManager != null) {
            btManager.release();
            // Dropping the manager means connectLock does nothing until start() runs again.
            btManager = null;
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {

        /**
         * the  device is not support BLE
         */
        void onBluetoothUnavailable();

        /**
         * you must turn on bluetooth with ACTION_REQUEST_ENABLE action
         */
        void onBluetoothDisabled();

        /**
         * Sent on Android M and later when the GPS provider is off; the flow still continues to
         * onReadyToScan.
         */
        void onLocationDisabled();

        void onReadyToScan();

        void onUnlockSuccess();

        /**
         * Sent when timeoutMs passes after connectLock without a successful poll.
         */
        void onTimeout();
    }
}
