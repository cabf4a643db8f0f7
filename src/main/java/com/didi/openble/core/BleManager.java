/*
 * Singleton front end for the Bluetooth LE layer: init picks a scanner and a GATT connector by
 * platform level, and the scan, connect and disconnect methods hand work straight to them. Devices
 * are cached by upper-cased key, so lookups ignore letter case. connect and executeCommand
 * validate a ConnectConfig, build a list of session tasks and enqueue it on the shared TaskManager
 * under config.name. They then turn the queue's finish or error into a call on the
 * OperationCallback. init should run first; until then scans and connections go to no-op
 * implementations and the context is null.
 */
package com.didi.openble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.openble.callback.AddressCallback;
import com.didi.openble.callback.ClientCallback;
import com.didi.openble.callback.OperationCallback;
import com.didi.openble.common.callback.LogListener;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;
import com.didi.openble.common.vehicle.VehicleType;
import com.didi.openble.core2.BleDataManager;
import com.didi.openble.core2.DataCallback;
import com.didi.openble.connector.BleConnector;
import com.didi.openble.connector.Connector;
import com.didi.openble.connector.NoOpConnector;
import com.didi.openble.gatt.request.ConnectRequest;
import com.didi.openble.model.ConnectConfig;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.BleScanner;
import com.didi.openble.scan.LowEnergyScanner;
import com.didi.openble.scan.NoOpScanner;
import com.didi.openble.scan.Scanner;
import com.didi.openble.scan.filter.ScanFilter;
import com.didi.openble.session.BleDevice;
import com.didi.openble.session.task.CommunicationTask;
import com.didi.openble.session.task.ConnectTask;
import com.didi.openble.core.session.task.DefaultTaskConfig;
import com.didi.openble.core.session.task.ScanRssiTask;
import com.didi.openble.core.session.task.ScanTask;
import com.didi.openble.session.task.DirectConnectTask;
import com.didi.openble.session.task.PlatformTokenTask;
import com.didi.openble.session.task.PrepareTask;
import com.didi.openble.task.BleTask;
import com.didi.openble.task.TaskConfig;
import com.didi.openble.task.TaskGroup;
import com.didi.openble.task.TaskListener;
import com.didi.openble.task.TaskManager;
import com.didi.openble.util.BleLogger;

import java.util.ArrayList;
import java.util.List;

public class BleManager {

    private Context context;
    private boolean bleSupported;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Starts as a no-op so calls made before init, or below API 18, reach a no-op scanner; init
     * replaces it.
     */
    private Scanner connector = new NoOpScanner();
    private Connector gattConnector = new NoOpConnector();
    /**
     * Keys are upper-cased by every caller in this class, so "aa:bb:cc:dd:ee:ff" and
     * "AA:BB:CC:DD:EE:FF" reach the same entry.
     */
    private final ConcurrentLruCache<String, BleDevice> deviceCache = new ConcurrentLruCache<>();

    /**
     * Holds a TaskConfig, not a scanner; getScanner creates it on first use.
     */
    private TaskConfig scanner;

    /**
     * The JVM builds INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final BleManager INSTANCE = new BleManager();
    }

    public static BleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold onto
     * the caller's context. Below API 18 every field is reset to the unsupported, no-op state.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            if (bleSupported) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // API 21 and up get BleScanner, API 18 to 20 get LowEnergyScanner; this is chosen even
            // when LE support is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connector = new BleScanner();
            } else {
                connector = new LowEnergyScanner();
            }
            gattConnector = new BleConnector();
        } else {
            bleSupported = false;
            bluetoothAdapter = null;
            connector = new NoOpScanner();
            gattConnector = new NoOpConnector();
        }
    }

    public boolean isBleSupported() {
        return bleSupported;
    }

    /**
     * Returns false before init, below API 18, or when the device lacks the LE feature, because
     * the adapter stays null in all those cases.
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Passes delay unchanged as the second argument of startScan2, the same call startScan makes
     * with its timeout.
     */
    public void runGattTaskDelayed(ScanFilter filter, long delay) {
        connector.startScan2(filter, delay);
    }

    public void stopScan2(ScanFilter filter) {
        connector.stopScan2(filter);
    }

    /** Starts the scan for the filter for timeout ms, as the session tasks call it. */
    public void startScan(ScanFilter filter, long timeout) {
        connector.startScan2(filter, timeout);
    }

    public void stopScan(ScanFilter filter) {
        stopScan2(filter);
    }

    public void clearGattTasks() {
        connector.clearFilters();
    }

    public void addCommand(ConnectRequest task) {
        gattConnector.connect(task);
    }

    public void removeCommand(ConnectRequest task) {
        gattConnector.disconnect(task);
    }

    /**
     * Empty name is logged and ignored. A cached device is disconnected only while it reports
     * connected; unknown or already disconnected devices are left alone.
     */
    public void disconnectDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            BleLogger.error("BleManager", "bluetooth sn is empty");
            return;
        }

        BleDevice device = deviceCache.get(name.toUpperCase());
        if (device != null && device.isConnected()) {
            removeCommand(device.getRequest());
        }
    }

    public void clearCommands() {
        gattConnector.disconnectAll();
    }

    /**
     * Clears scan filters, then disconnects every connection, then cancels every queued task on
     * the TaskManager.
     */
    public void release() {
        clearGattTasks();
        clearCommands();
        TaskManager.getInstance().cancelAll();
    }

    public BluetoothGatt getGatt(ConnectRequest task) {
        return gattConnector.getGatt(task);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public Context getContext() {
        return context;
    }

    public TaskConfig getScanner() {
        if (scanner == null) {
            scanner = new DefaultTaskConfig();
        }
        return scanner;
    }

    /************************************************直连************************************************/

    private AddressCallback commandSender;

    /**
     * Returns null for a null or empty address instead of looking it up.
     */
    public BleDevice getDevice(String address) {
        return !TextUtils.isEmpty(address) ? deviceCache.get(address.toUpperCase()) : null;
    }

    /**
     * Silently ignores an empty address or a null device.
     */
    public void putDevice(String address, BleDevice device) {
        if (!TextUtils.isEmpty(address) && device != null) {
            deviceCache.put(address.toUpperCase(), device);
        }
    }

    public AddressCallback getCommandSender() {
        return commandSender;
    }

    public void setLogListener(LogListener listener) {
        BleLogger.setLogSink(listener);
    }

    public void addFallback(DataCallback callback) {
        BleDataManager.getInstance().addFallback(callback);
    }

    public void removeFallback(DataCallback callback) {
        BleDataManager.getInstance().removeFallback(callback);
    }

    public List<TaskGroup> getDevices() {
        return TaskManager.getInstance().getGroups();
    }

    /**
     * Rejects, via the callback, an empty name, an empty address, or (outside EBIKE mode) an
     * address that checkBluetoothAddress refuses. That check accepts only upper-case colon form
     * such as 00:11:22:AA:BB:CC, hence the toUpperCase; EBIKE mode lets any non-empty address
     * through. request must not be null.
     */
    private boolean validateRequest(ConnectConfig request, OperationCallback callback) {
        if (TextUtils.isEmpty(request.name)) {
            notifyFailure(callback, BleResult.paramError.withMsg("命令标签为空"));
            return false;
        }

        if (TextUtils.isEmpty(request.address)) {
            // 蓝牙地址为空直接返回失败
            notifyFailure(callback, BleResult.paramError.withMsg(""));
            return false;
        }

        // 蓝牙地址校验失败，直接返回失败（非电单车需要蓝牙地址校验）
        if (!VehicleType.EBIKE.equals(request.connectMode)
                && !BluetoothAdapter.checkBluetoothAddress(request.address.toUpperCase())) {
            notifyFailure(callback, BleResult.paramError.withMsg(""));
            return false;
        }

        return true;
    }

    /**
     * Allocates the tasks for the connect phase.
     * @param config request payload
     * @param callback callback invoked on success/failure.
     */
    public void connect(final ConnectConfig config, final ClientCallback clientCallback,
                        final OperationCallback callback) {
        // On invalid input the callback has already been told, so nothing is enqueued.
        if (!validateRequest(config, callback)) {
            return;
        }

        // Token, prepare and RSSI-scan tasks, added in that order; no connect task is included.
        List<BleTask> tasks = new ArrayList<>();
        tasks.add(new PlatformTokenTask(clientCallback));
        tasks.add(new PrepareTask(config, clientCallback));
        tasks.add(new ScanRssiTask(config));

        TaskManager.getInstance().enqueue(tasks, config.name, new TaskListener() {
            @Override
            public void onQueueFinished() {
                // 如果读取信号量成功，则返回成功
                BleDevice bleDevice = getDevice(config.address);
                // Success needs a cached device with a negative state, which is returned as data:
                // state -60 gives success with data -60, while state 0 or no cached device gives
                // getRssiFailed.
                if (bleDevice != null && bleDevice.getState() < 0) {
                    notifySuccess(callback, new BleResult().withData(bleDevice.getState()));
                } else {
                    notifyFailure(callback, BleResult.getRssiFailed);
                }
            }

            @Override
            public void onQueueError(BleResult result) {
                notifyFailure(callback, result);
            }

        });
    }

    /**
     * Allocates the tasks for init and sending the command.
     * @param config request payload
     * @param callback callback invoked on success/failure.
     */
    public void executeCommand(final ConnectConfig config, final ClientCallback clientCallback,
                               final OperationCallback callback) {
        if (!validateRequest(config, callback)) {
            return;
        }

        List<BleTask> tasks = new ArrayList<>();
        tasks.add(new PlatformTokenTask(clientCallback));
        // A cached, connected device skips prepare, scan and connect, so only the token and
        // communication tasks are queued.
        BleDevice bleDevice = getDevice(config.address);
        if (bleDevice != null && bleDevice.isConnected()) {
            tasks.add(new CommunicationTask(config, clientCallback));
        } else {
            tasks.add(new PrepareTask(config, clientCallback));
            tasks.add(new DirectConnectTask(config));
            tasks.add(new ScanTask(config));
            tasks.add(new ConnectTask(config));
            tasks.add(new CommunicationTask(config, clientCallback));
        }

        // Success carries an empty BleResult; any task error is forwarded as is.
        TaskManager.getInstance().enqueue(tasks, config.name, new TaskListener() {
            @Override
            public void onQueueFinished() {
                notifySuccess(callback, new BleResult());
            }

            @Override
            public void onQueueError(BleResult result) {
                notifyFailure(callback, result);
            }

        });
    }

    /**
     * A null callback is allowed and the result is then dropped; notifyFailure follows the same
     * rule.
     */
    private void notifySuccess(OperationCallback callback, BleResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void notifyFailure(OperationCallback callback, BleResult result) {
        if (callback != null) {
            callback.onFailure(result);
        }
    }

}
