/*
 * Static entry point for BLE. init picks the scanner and connector implementations from the API
 * level and the BLE feature flag, and every other method forwards to them or to the default
 * BluetoothAdapter. Two scan paths run side by side: ScanFilter calls go to the ScanController,
 * and AbsScanRequest calls go to the IScanner. init must run before the filter-scan and connect
 * methods, because scanner and connector are null until then; only requestScanner starts with a
 * value (BleNonScanner). On API 21+ both scanners are the BleScanner kinds, on 18 to 20 they are
 * LegacyScanner and BleLowScanner, and below 18 they are the disabled and no-op versions with no
 * adapter.
 */
package com.didi.bike.bluetooth.easyble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.didi.bike.bluetooth.easyble.connector.AbsConnector;
import com.didi.bike.bluetooth.easyble.connector.BleConnector;
import com.didi.bike.bluetooth.easyble.connector.Connector;
import com.didi.bike.bluetooth.easyble.connector.NoOpConnector;
import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.scan.BleScanner;
import com.didi.bike.bluetooth.easyble.scan.DisabledScanner;
import com.didi.bike.bluetooth.easyble.scan.LegacyScanner;
import com.didi.bike.bluetooth.easyble.scan.ScanController;
import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;
import com.didi.bike.bluetooth.easyble.scanner.BleLowScanner;
import com.didi.bike.bluetooth.easyble.scanner.BleNonScanner;
import com.didi.bike.bluetooth.easyble.scanner.IScanner;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

import java.util.ArrayList;
import java.util.List;

public class EasyBle {

    /**
     * Set from the FEATURE_BLUETOOTH_LE check in init; false below API 18 and before init.
     */
    private static boolean bleSupported;
    /**
     * Assigned only when BLE is supported, otherwise null. When it is null, the enable, disable
     * and isEnabled methods all return false.
     */
    private static BluetoothAdapter adapter;
    /**
     * Filter-based scanner; null until init runs.
     */
    private static ScanController scanner;
    /**
     * Runs the scan requests (AbsScanRequest) that lock kits and pages hand in.
     */
    private static IScanner requestScanner = new BleNonScanner();
    /**
     * Null until init; BleConnector on API 18+, NoOpConnector below.
     */
    private static Connector connector;
    /**
     * Application context, set only on API 18+. BleConnector passes it to connectGatt.
     */
    private static Context appContext;

    public static void init(Context context) {
        // Only ble mode is supported, Android version is required over 4.3
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final PackageManager pm = context.getPackageManager();
            // A device on API 18+ may still lack BLE. Then adapter stays null, but the real
            // scanners and BleConnector are still installed below.
            bleSupported = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            appContext = context.getApplicationContext();
            if (bleSupported) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner = new BleScanner();
                // Written fully qualified because the filter scanner's class, imported above, is
                // also named BleScanner.
                requestScanner = new com.didi.bike.bluetooth.easyble.scanner.BleScanner();
            } else {
                scanner = new LegacyScanner();
                requestScanner = new BleLowScanner();
            }
            connector = new BleConnector();
        } else {
            bleSupported = false;
            adapter = null;
            scanner = new DisabledScanner();
            requestScanner = new BleNonScanner();
            connector = new NoOpConnector();
        }
    }

    public static boolean isBleSupport() {
        return isBluetoothSupported();
    }

    public static boolean isBluetoothSupported() {
        return bleSupported;
    }

    public static boolean disableBluetooth() {
        // Returns false when there is no adapter, otherwise whatever adapter.disable() returns.
        return adapter != null && adapter.disable();

    }

    /**
     * Asks the adapter to switch Bluetooth on. Returns false when there is no adapter.
     */
    public static boolean enableBle() {
        return adapter != null && adapter.enable();
    }

    /**
     * The devices with a GATT link to this phone now; empty when the phone has no Bluetooth
     * service.
     */
    public static List<BluetoothDevice> getConnectedDevices(Context context) {
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return new ArrayList<>();
        }
        return manager.getConnectedDevices(BluetoothProfile.GATT);
    }

    public static boolean isBleEnable() {
        return isBluetoothEnabled();
    }

    public static boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public static void startTimedScan(ScanFilter filter, long scanTime) {
        scanner.addFilter(filter, scanTime);
    }

    /**
     * Same call as startTimedScan: the filter is added with scanTime as its timeout.
     */
    public static void startScan(ScanFilter filter, long scanTime) {
        startTimedScan(filter, scanTime);
    }

    /**
     * Scans for the filter's devices until it is satisfied or stopped (a timeout of -1).
     */
    public static void startScan(ScanFilter filter) {
        scanner.addFilter(filter, -1);
    }

    public static void stopScan() {
        // Clears every filter of the filter scanner only; request scans keep running, while
        // stopAllScan ends both kinds.
        scanner.clear();
    }

    public static void stopScan(ScanFilter filter) {
        scanner.removeFilter(filter);
    }

    /**
     * Scans for the request's devices for timeout ms (-1: until stopped); results go to the
     * request's callback.
     */
    public static void startScan(AbsScanRequest request, long timeout) {
        requestScanner.startScan(request, timeout);
    }

    public static void startScan(AbsScanRequest request) {
        requestScanner.startScan(request);
    }

    public static void stopScan(AbsScanRequest request) {
        requestScanner.stopScan(request);
    }

    /**
     * Stops every request scan and the filter scan.
     */
    public static void stopAllScan() {
        requestScanner.stopAllScan();
        scanner.clear();
    }

    /**
     * Reports the request scanner only; filters in the ScanController are not counted.
     */
    public static boolean isScanning() {
        return requestScanner.isScanning();
    }

    public static boolean isBleEnabled() {
        return isBluetoothEnabled();
    }

    public static void connect(BleConnection connection) {
        connector.connect(connection);
    }

    public static void disconnect(BleConnection connection) {
        connector.disconnect(connection);
    }

    /**
     * Disconnects every lock this app is connected to.
     */
    public static void disconnectAll() {
        // Only AbsConnector subclasses have the gatt cache that disconnectAll walks, and init
        // installs only such subclasses; any other Connector is left alone.
        if (connector instanceof AbsConnector) {
            ((AbsConnector) connector).disconnectAll();
        }
    }

    public static BluetoothGatt getGatt(BleConnection connection) {
        return connector.getGatt(connection);
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return getAdapter();
    }

    public static BluetoothAdapter getAdapter() {
        return adapter;
    }

    /**
     * Null before init and on devices below API 18.
     */
    public static Context getContext() {
        return appContext;
    }
}
