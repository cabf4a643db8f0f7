/*
 * Process-wide singleton that fronts Bluetooth LE. init chooses scanner and connector
 * implementations by API level, and most scan and connect calls are passed straight to them.
 * Devices are cached per upper-cased SN in an LRU cache. sendCmd and getRssi check their
 * parameters, build an ordered task list and queue it in TaskManager under the command tag.
 * stopCmd and cleanUp remove those queued tasks. init has to run first: until then the scanner and
 * connector are the BleNonScanner and BleNonConnector set at construction, and mContext and
 * mAdapter are null.
 */
package com.didi.openble.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.openble.ble.connector.BleConnector;
import com.didi.openble.ble.connector.BleNonConnector;
import com.didi.openble.ble.connector.IConnector;
import com.didi.openble.ble.connector.request.ConnectRequest;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.openble.ble.data.BleDataManager;
import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.device.task.BleCommunicationTask;
import com.didi.openble.ble.device.task.BleConnectTask;
import com.didi.openble.ble.device.task.BleDirectConnectTask;
import com.didi.openble.ble.device.task.BlePlatformTokenTask;
import com.didi.openble.ble.device.task.BlePrepareTask;
import com.didi.openble.ble.device.task.BleScanForRssiTask;
import com.didi.openble.ble.device.task.BleScanTask;
import com.didi.openble.ble.device.task.DefaultTaskPolicy;
import com.didi.openble.ble.interfaces.BleCmdCallback;
import com.didi.openble.ble.interfaces.BleCmdListener;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.scanner.BleLowScanner;
import com.didi.openble.ble.scanner.BleNonScanner;
import com.didi.openble.ble.scanner.BleScanner;
import com.didi.openble.ble.scanner.IScanner;
import com.didi.openble.ble.scanner.request.AbsScanRequest;
import com.didi.openble.ble.task.IBleTask;
import com.didi.openble.ble.task.OnTasksListener;
import com.didi.openble.ble.task.TaskDispatcher;
import com.didi.openble.ble.task.TaskManager;
import com.didi.openble.ble.task.TaskPolicy;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.common.constant.ProductLine;
import com.didi.openble.common.log.LogCallback;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BleManager {

    private static final String TAG = "BleManager";

    /**
     * True only when the API level is at least 18 and the system reports FEATURE_BLUETOOTH_LE.
     */
    private boolean mIsSupport;
    private Context mContext;
    /**
     * Null when LE is unsupported or init has not run, so isEnabled, enableBle and disableBle then
     * return false.
     */
    private BluetoothAdapter mAdapter;
    /**
     * Created lazily by getTaskPolicy; setting it to null makes the next get build a fresh
     * DefaultTaskPolicy.
     */
    private TaskPolicy mTaskPolicy;
    private BleCmdListener mBleCmdListener;
    private IScanner mScanner = new BleNonScanner();
    private IConnector mConnector = new BleNonConnector();

    /**
     * Keys are always upper-cased, so lower-case and upper-case spellings of the same SN share one
     * entry.
     */
    private final ConcurrentLruCache<String, OpenBleDevice> mBleDeviceCache = new ConcurrentLruCache<>();

    public void init(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's component.
        mContext = context.getApplicationContext();

        // JELLY_BEAN_MR2 is API 18, the level at which the Android BLE APIs exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mIsSupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            if (mIsSupport) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            // LOLLIPOP is API 21; below it BleLowScanner is chosen instead of BleScanner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanner = new BleScanner();
            } else {
                mScanner = new BleLowScanner();
            }

            // Installed on API 18 and above even when mIsSupport came out false.
            mConnector = new BleConnector();
        } else {
            // Resets every field, so calling init again on an older device replaces whatever an
            // earlier call installed.
            mIsSupport = false;

            mAdapter = null;
            mScanner = new BleNonScanner();
            mConnector = new BleNonConnector();
        }
    }

    public boolean isSupport() {
        return mIsSupport;
    }

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * On the platform adapter, true means the enable request was started, not that Bluetooth is
     * already on.
     */
    public boolean enableBle() {
        return mAdapter != null && mAdapter.enable();
    }

    public boolean disableBle() {
        return mAdapter != null && mAdapter.disable();
    }

    public void startScan(AbsScanRequest request, long timeoutMillis) {
        mScanner.startScan(request, timeoutMillis);
    }

    public void startScan(AbsScanRequest request) {
        mScanner.startScan(request);
    }

    public void stopScan(AbsScanRequest request) {
        mScanner.stopScan(request);
    }

    public void stopAllScan() {
        mScanner.stopAllScan();
    }

    public void clearScanCache() {
        mScanner.clear();
    }

    public void connect(ConnectRequest request) {
        mConnector.connect(request);
    }

    public void disconnect(ConnectRequest request) {
        mConnector.disconnect(request);
    }

    /**
     * Only a cached device that is currently connected is disconnected; an unknown SN is ignored
     * without any log.
     */
    public void disconnect(String bluetoothSn) {
        if (TextUtils.isEmpty(bluetoothSn)) {
            BleLogHelper.e(TAG, "bluetooth sn is empty");
            return;
        }

        OpenBleDevice device = mBleDeviceCache.get(bluetoothSn.toUpperCase());
        if (device != null && device.isConnected()) {
            disconnect(device.getConnectRequest());
        }
    }

    public void disconnectAll() {
        mConnector.disconnectAll();
    }

    /**
     * Scans stop first and connections close next, then every queued task is dropped, across all
     * command tags.
     */
    public void cleanUp() {
        stopAllScan();
        disconnectAll();
        TaskManager.getInstance().removeAll();
    }

    public BluetoothGatt getGatt(ConnectRequest request) {
        return mConnector.getGatt(request);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mAdapter;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isScanning() {
        return mScanner.isScanning();
    }

    public TaskPolicy getTaskPolicy() {
        if (mTaskPolicy == null) {
            return mTaskPolicy = new DefaultTaskPolicy();
        }
        return mTaskPolicy;
    }

    public void setTaskPolicy(TaskPolicy taskPolicy) {
        mTaskPolicy = taskPolicy;
    }

    /**
     * Returns null for an empty SN or a cache miss.
     */
    public OpenBleDevice getBleDevice(String bluetoothSn) {
        OpenBleDevice bleDevice = null;
        if (!TextUtils.isEmpty(bluetoothSn)) {
            bleDevice = mBleDeviceCache.get(bluetoothSn.toUpperCase());
        }

        return bleDevice;
    }

    /**
     * An empty SN or a null device is silently ignored; an existing entry for the same SN is
     * replaced.
     */
    public void setBleDevice(String bluetoothSn, OpenBleDevice bleDevice) {
        if (!TextUtils.isEmpty(bluetoothSn) && bleDevice != null) {
            mBleDeviceCache.put(bluetoothSn.toUpperCase(), bleDevice);
        }
    }

    public BleCmdListener getBleCmdListener() {
        return mBleCmdListener;
    }

    public void setBleCmdListener(BleCmdListener bleCmdListener) {
        mBleCmdListener = bleCmdListener;
    }

    public void setLogCallback(LogCallback logCallback) {
        BleLogHelper.setLogCallback(logCallback);
    }

    public void addLowPriorityBleDataListener(BleDataListener dataListener) {
        BleDataManager.getInstance().addLowPriorityBleDataListener(dataListener);
    }

    public void removeLowPriorityBleDataListener(BleDataListener dataListener) {
        BleDataManager.getInstance().removeLowPriorityBleDataListener(dataListener);
    }

    public List<TaskDispatcher> getTaskDispatcherList() {
        return TaskManager.getInstance().getTaskDispatcherList();
    }

    /**
     * Checks run in order: tag, then SN, then address format. The first failure goes to the
     * callback and returns false. EBIKE SNs skip the format check. Upper-casing lets a lower-case
     * address pass, since checkBluetoothAddress accepts only upper-case hex.
     */
    private boolean checkCmdParam(final BleCmdConfig config, final BleCmdCallback callback) {
        if (TextUtils.isEmpty(config.cmdTag)) {
            callbackCmdFailure(callback, BleResult.PARAM_ERROR.setMsg("命令标签为空"));
            return false;
        }

        if (TextUtils.isEmpty(config.bluetoothSn)) {
            callbackCmdFailure(callback, BleResult.PARAM_ERROR.setMsg("SN号为空"));
            return false;
        }

        // For example, a BIKE config with SN "abc" passes the first two checks but fails here.
        if (!ProductLine.EBIKE.equals(config.productLine)
                && !BluetoothAdapter.checkBluetoothAddress(config.bluetoothSn.toUpperCase())) {
            callbackCmdFailure(callback, BleResult.PARAM_ERROR.setMsg("SN号格式不对"));
            return false;
        }

        return true;
    }

    /**
     * Queues token, prepare and RSSI-scan tasks under the command tag. Once they all succeed, the
     * outcome is judged from the device cached for the SN.
     */
    public void getRssi(final BleCmdConfig config, final BleCmdRequestDelegate requestDelegate, final BleCmdCallback callback) {
        if (!checkCmdParam(config, callback)) {
            return;
        }

        List<IBleTask> taskList = new ArrayList<>();
        taskList.add(new BlePlatformTokenTask(requestDelegate));
        taskList.add(new BlePrepareTask(config, requestDelegate));
        taskList.add(new BleScanForRssiTask(config));
        // Grouping the tasks under cmdTag is what lets stopCmd remove them later.
        TaskManager.getInstance().addTasks(taskList, config.cmdTag, new OnTasksListener() {
            @Override
            public void onSuccess() {
                OpenBleDevice bleDevice = getBleDevice(config.bluetoothSn);
                // RSSI is in dBm and negative for a real reading. For example, -60 is returned as
                // data, while 0, a positive value or a missing device becomes BLE_GET_RSSI_FAILED.
                if (bleDevice != null && bleDevice.getRssi() < 0) {
                    callbackCmdSuccess(callback, new BleResult().setData(bleDevice.getRssi()));
                    return;
                } else {
                    callbackCmdFailure(callback, BleResult.BLE_GET_RSSI_FAILED);
                }
            }

            @Override
            public void onFailure(BleResult result) {
                callbackCmdFailure(callback, result);
            }
        });
    }

    /**
     * Builds a task chain that starts with the platform token. If the device is already connected,
     * it goes straight to communication. Otherwise it runs prepare, direct connect, scan, connect
     * and then communication. Overall success is reported with an empty BleResult.
     */
    public void sendCmd(final BleCmdConfig config, final BleCmdRequestDelegate requestDelegate, final BleCmdCallback callback) {
        if (!checkCmdParam(config, callback)) {
            return;
        }

        List<IBleTask> taskList = new ArrayList<>();
        taskList.add(new BlePlatformTokenTask(requestDelegate));

        // The connected state is read once, while the list is built, before any task runs.
        OpenBleDevice bleDevice = getBleDevice(config.bluetoothSn);
        if (bleDevice != null && bleDevice.isConnected()) {
            taskList.add(new BleCommunicationTask(config, requestDelegate));
        } else {
            // Tasks are added in the order they are meant to run.
            taskList.add(new BlePrepareTask(config, requestDelegate));
            taskList.add(new BleDirectConnectTask(config));
            taskList.add(new BleScanTask(config));
            taskList.add(new BleConnectTask(config));
            taskList.add(new BleCommunicationTask(config, requestDelegate));
        }

        TaskManager.getInstance().addTasks(taskList, config.cmdTag, new OnTasksListener() {
            @Override
            public void onSuccess() {
                callbackCmdSuccess(callback, new BleResult());
            }

            @Override
            public void onFailure(BleResult result) {
                callbackCmdFailure(callback, result);
            }
        });
    }

    /**
     * Removes only the tasks queued under this tag; an empty tag is logged and nothing is removed.
     */
    public void stopCmd(BleCmdConfig config) {
        if (TextUtils.isEmpty(config.cmdTag)) {
            BleLogHelper.e(TAG, "cmd tag is empty");
            return;
        }

        TaskManager.getInstance().removeTasks(config.cmdTag);
    }

    /**
     * Both callback helpers accept a null callback and do nothing.
     */
    private void callbackCmdSuccess(BleCmdCallback callback, BleResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void callbackCmdFailure(BleCmdCallback callback, BleResult result) {
        if (callback != null) {
            callback.onFailure(result);
        }
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call, with no
     * explicit locking.
     */
    public static BleManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final BleManager INSTANCE = new BleManager();
    }
}
