/*
 * Drives the Bluetooth lock of the current bike order: unlocking, closing, reading the lock's
 * location and signal strength, and setting its return timeout. Most operations first check
 * whether the order has a Bluetooth serial and the OpenBluetoothConfig feature is on. If so, they
 * send a command through OpenBleApi. Otherwise they connect a NokeLock through NokeLockConnector,
 * or reuse one LockKit already holds, and run that lock's own task. Unlock first fetches an access
 * token, may sync time, and falls back to a strategy object chosen by createStrategy. One shared
 * instance holds the current lock, loaded configs, a pre-connect cache and a pre-scan flag.
 */
package com.didi.bike.htw.biz.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.Lockable;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockConnector;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.DeviceConnectTask;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.BluetoothScanConnectConfig;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.biz.trace.Trace.BleTrace;
import com.didi.bike.htw.bluetooth.ConnectTimeouts;
import com.didi.bike.htw.bluetooth.DConnectConfig;
import com.didi.bike.htw.bluetooth.strategy.BluetoothUnlocker;
import com.didi.bike.htw.bluetooth.strategy.DirectConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.DirectConnectUnlockTask;
import com.didi.bike.htw.bluetooth.strategy.ScanConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.UnlockTaskBase;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.result.Result2;
import com.didi.openble.api.OpenBleApi;
import com.didi.openble.api.constant.Command2;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.model.RequestOptions;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.CodeCallback;
import com.didi.ride.biz.callback.GenericCallback;
import com.didi.ride.biz.callback.LockLatLngCallback;
import com.didi.ride.biz.config.OpenBluetoothConfig;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.openble.OpenBleAuth;
import com.didi.ride.biz.data.openble.RideGetPlatformAuthTokenReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.DIDIApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A singleton: the constructor is private and the only instance is created eagerly, so every field
 * below is shared by all callers in the process.
 */
public class BluetoothController {
    /**
     * Set by setCurrentLock, by each successful connect callback, and by getCachedLock whenever
     * LockKit returns a NokeLock. stopLastTask clears it only after disconnecting an available
     * lock.
     */
    private NokeLock currentLock;
    /**
     * Built when the class loads, so the constructor's reads of DIDIApplication.getInstance() need
     * the application object to exist before the first getInstance call.
     */
    private static BluetoothController instance = new BluetoothController();
    /**
     * Loaded once in the constructor. getTimeouts and getConnectTimeouts both return this same
     * object.
     */
    private ConnectTimeouts timeouts = new ConnectTimeouts();
    /**
     * Loaded once in the constructor and consulted by createStrategy through canConnectDirectly.
     * getDirectConnectConfig and getDConnectConfig both return this same object.
     */
    private DConnectConfig directConnectConfig = new DConnectConfig();
    /**
     * Holds the strategy chosen by the most recent unlockByBluetooth call, replacing any earlier
     * one.
     */
    private UnlockTaskBase currentStrategy;

    //预扫描是否失败
    private boolean preScanFailed = false;
    // The devices the pre-scan saw, in the order seen.
    private List<ScanDevice> devicePriorityList = new ArrayList<>();
    /**
     * Pre-scan listener. Each found device is appended to devicePriorityList, and the outcome is
     * kept in preScanFailed for isPreScanFailed to report.
     */
    private ResultCallback<ScanDevice> scanCallback = new ResultCallback<ScanDevice>() {
        @Override
        public void onResult(ScanDevice result) {
            // A result arriving after an error clears the flag again, so the flag reflects the
            // latest scan event rather than any past failure.
            preScanFailed = false;
            devicePriorityList.add(result);
        }

        @Override
        public void onError(BleError e) {
            // The flag is set even when the error object is null. Only the trace event needs a
            // non-null error, because it reads the code.
            preScanFailed = true;
            TechServices.getLocationService().log("bluetooth", "pre scan is fail");
            if (e != null) {
                BleTrace.sendBleError("bike_bluetooth_pre_scan_fail", e.code);
            }
        }

        // A timeout leaves both the flag and the device list untouched, so it does not count as a
        // pre-scan failure.
        @Override
        public void onTimeout() {
        }
    };
    /**
     * Maps a Bluetooth serial to a lock whose preConnect task finished. It is filled only by
     * preConnect and read by getPreConnected and its aliases.
     */
    private HashMap<String, NokeLock> preConnectCache = new HashMap<>();

    /**
     * Both configs are loaded before the trace listener is installed. Because the class is a
     * singleton, LockKit receives that listener once per process.
     */
    private BluetoothController() {
        timeouts.load(DIDIApplication.getInstance());
        directConnectConfig.load(DIDIApplication.getInstance());
        registerTraceListener();
        reserved();
    }

    public ConnectTimeouts getTimeouts() {
        return timeouts;
    }

    public static BluetoothController getInstance() {
        return instance;
    }

    private void reserved() {
    }

    /**
     * A one-shot flag. createStrategy resets it to false when it uses it, but only if neither of
     * the two earlier branches there already matched.
     */
    public void setFallback(boolean fallback) {
        useFallback = fallback;
    }

    /**
     * Does nothing when no lock is held or the lock reports it is unavailable. In that case
     * currentLock keeps its value.
     */
    public void stopLastTask() {
        if (currentLock != null && currentLock.isAvailable()) {
            TechServices.getLocationService().log("bluetooth", "stop last task!");
            currentLock.disconnect();
            currentLock = null;
        }
    }

    /**
     * Acts only when force is true and a lock is held. The keepalive feature is re-read on every
     * call. currentLock keeps its reference even after disconnect.
     */
    public void releaseIfNotKeepalive(boolean force) {
        if (currentLock != null && force) {
            InServiceLockStatusConfig config = ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class);
            if (!config.isKeepalive()) {
                currentLock.disconnect();
            }
        }
    }

    public void setCurrentLock(NokeLock currentLock) {
        this.currentLock = currentLock;
    }

    /**
     * Branches are checked in a fixed priority order. Example: with biz disabled, scan-connect off
     * and no fallback, a direct-connect config with a supported lock type and local permission
     * yields DirectConnectUnlockTask and trace type 2. If that lock type is unsupported, the
     * result is BluetoothUnlocker with trace type 3.
     */
    private UnlockTaskBase createStrategy(Context context) {
        if(RideBizUtil.isBizEnabled()) {
            return new DirectConnectStrategy(context);
        } else if (ApolloFeatureLoader.loadFeature(BluetoothScanConnectConfig.class).isEnabled()) {
            Trace.create("bike_bluetooth_strategy").add("type", "1").send();
            return new ScanConnectStrategy(context);
        } else if (useFallback) {
            // Cleared before returning, so only this one creation uses the fallback unlocker. The
            // next call goes back to the normal checks.
            useFallback = false;
            return new BluetoothUnlocker(context);
        } else {
            HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);
            // The conditions short-circuit, so the order's lockType is read only after both
            // direct-connect switches pass. It comes from OrderManager's current order.
            if (config.isDirectConnect() && directConnectConfig.canConnectDirectly() && config.isDcSupported(OrderManager.getInstance().getCurrentOrder().lockType)) {
                Trace.create("bike_bluetooth_strategy").add("type", "2").send();
                return new DirectConnectUnlockTask(context);
            } else {
                Trace.create("bike_bluetooth_strategy").add("type", "3").send();
                return new BluetoothUnlocker(context);
            }
        }
    }

    /**
     * The OpenBle path runs only when the order has a serial and the feature is on. It requests a
     * fresh platform token on every call. An empty token or a failed request drops to the NokeLock
     * strategy path instead.
     */
    public void unlock(Context context, HTWUnLockViewModel model) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        if (order.hasBluetoothSn() && ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            String sn = order.bluetooth.bluetoothSn;
            RideGetPlatformAuthTokenReq req = new RideGetPlatformAuthTokenReq();
            req.orderId = order.getOrderIdString();
            req.vehicleId = order.bikeId;
            BizServices.getKop().request(req, new KopCallback<OpenBleAuth>() {
                @Override
                public void onSuccess(OpenBleAuth openBleAuth) {
                    if (TextUtils.isEmpty(openBleAuth.accessToken)) {
                        unlockByBluetooth(context, model);
                    } else {
                        // The token is stored against the serial before any command is sent,
                        // because checkSyncThenUnlock and sendUnlockCommand address the lock by
                        // that same serial as macAddress.
                        OpenBleApi.getInstance().setAccessToken(sn, openBleAuth.accessToken);
                        checkSyncThenUnlock(context, model);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    unlockByBluetooth(context, model);
                }
            });
        } else {
            unlockByBluetooth(context, model);
        }
    }

    /**
     * Returns without any callback to the model when the order has no serial or the device runs
     * below API 18. Otherwise it builds the option bundle a strategy expects and binds the
     * strategy to it. It reads OrderManager's current order, while unlock reads
     * RideOrderManager's.
     */
    private void unlockByBluetooth(Context context, HTWUnLockViewModel model) {
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        BlueTooth bluetooth = currentOrder.bluetooth;
        if (bluetooth != null && !TextUtils.isEmpty(bluetooth.bluetoothSn)) {
            // Android's BLE GATT API appeared in API 18 (JELLY_BEAN_MR2), so older devices stop
            // here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            Bundle options = new Bundle();
            options.putString("ble_id", bluetooth.bluetoothSn);
            options.putString("encrypt_key", bluetooth.bluetoothKey);
            options.putString("open_pwd", bluetooth.bluetoothPassword);
            options.putInt("open_lock_number", OrderManager.getInstance().getCurrentOrder().serial);
            options.putInt("key_lock_type", OrderManager.getInstance().getCurrentOrder().lockType);
            options.putLong("connect_delay", 500);
            // OTP unlock also passes the order timestamp for time sync
            if (currentOrder.unlockType == 2 && currentOrder.timestamp > 0) {
                options.putBoolean("open_lock_by_otp", true);
                options.putLong("time_for_sync", currentOrder.timestamp);
            }

            // Code 0 in this trace marks the start of the unlock process, not an error.
            BleTrace.sendBleError("bike_bluetooth_unlock_process_start", 0);
            // The strategy must exist before bind, which starts it with the options and the view
            // model that will receive the result.
            currentStrategy = createStrategy(context);
            RideLog.info("HTWBleLockManager", "bluetooth: open lock strategy: " + currentStrategy.getClass().getSimpleName());
            currentStrategy.bind(options, model);


            // This report is sent as soon as bind returns, with command 101 and the order's
            // serial, timestamp and close method, whatever the unlock later yields.
            Map<String,Object> map = new HashMap<>();
            map.put("orderId", currentOrder.orderId);
            map.put("serialNo", currentOrder.serial);
            map.put("timestamp", currentOrder.timestamp);
            map.put("closeLockWay", currentOrder.closeLockWay);
            RideBizUtil.reportBleCmdResult("bike", currentOrder.bikeId, 101, map);
        }
    }

    /**
     * Both paths end in the same TaskCallback events. OpenBle results become onQueueEmpty, and a
     * CommandError is wrapped as a BleError, so callers need no special handling for the SDK path.
     */
    public void closeLock(TaskCallback callback) {
        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();

        if (currentOrder.hasBluetoothSn() && ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            // Close the lock through the OpenBle SDK
            Map<String,Object> map = new HashMap<>();
            // The SDK path sends only the serial number. The order id, timestamp and close method
            // are used only in the NokeLock path's reports.
            map.put("serialNo", currentOrder.serial);

            RequestOptions options = new RequestOptions();
            options.command = Command2.CLOSE_LOCK;
            options.params = map;
            options.macAddress = currentOrder.bluetooth.bluetoothSn;

            OpenBleApi.getInstance().sendRequest(options, new ResponseListener() {
                @Override
                public void onResult(CommandResult result) {
                    if (callback != null) {
                        callback.onQueueEmpty();
                    }
                }

                @Override
                public void onError(CommandError error) {
                    if (callback != null) {
                        callback.onError(new BleError(error.code, error.msg));
                    }
                }
            });

            // Returning here keeps the NokeLock path from also running for an order the SDK
            // already handled.
            return;
        }

        // These values are captured by the callbacks below, so the success and error reports carry
        // the order fields as they were when closeLock was called.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", currentOrder.orderId);
        params.put("serialNo", currentOrder.serial);
        params.put("timestamp", currentOrder.timestamp);
        params.put("closeLockWay", currentOrder.closeLockWay);

        // Reuses a lock LockKit already holds for the current order, or connects one. The close
        // task's outcome is reported as command 102, with the error on failure.
        connectCurrentLock(new NokeLockConnector.NokeLockListener() {
            @Override
            public void onConnected(NokeLock lock) {
                lock.closeLock(new TaskCallback() {
                    @Override
                    public void onError(BleError bleError) {
                        if (callback != null) {
                            callback.onError(bleError);
                        }
                        RideBizUtil.reportBleCmdResult("bike", currentOrder.bikeId, 102, bleError, params);
                    }

                    @Override
                    public void onQueueEmpty() {
                        if (callback != null) {
                            callback.onQueueEmpty();
                        }
                        RideBizUtil.reportBleCmdResult2("bike", currentOrder.bikeId, 102, params);
                    }
                });
            }

            // A connection failure reaches the caller, but no 102 error report is sent in this
            // branch.
            @Override
            public void onError(BleError bleError) {
                if (callback != null) {
                    callback.onError(bleError);
                }
            }
        });

    	RideBizUtil.reportBleCmdResult("bike", currentOrder.bikeId,
                102, params);
    }

    /**
     * A cache hit calls the listener at once, on the caller's thread. Without a serial, or below
     * API 18, the method returns and the listener is never called.
     */
    public void connectCurrentLock(final NokeLockConnector.NokeLockListener listener) {
        // getCurrentLock is called twice here. Each call repeats the LockKit lookup and its log
        // line.
        if (getCurrentLock() != null) {
            listener.onConnected(getCurrentLock());
            return;
        }

        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        BlueTooth bluetooth = currentOrder.bluetooth;
        if (bluetooth != null && !TextUtils.isEmpty(bluetooth.bluetoothSn)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            Bundle options = new Bundle();
            options.putString("ble_id", bluetooth.bluetoothSn);
            options.putString("encrypt_key", bluetooth.bluetoothKey);
            options.putString("open_pwd", bluetooth.bluetoothPassword);
            options.putInt("open_lock_number", OrderManager.getInstance().getCurrentOrder().serial);
            NokeLockConnector connector = new NokeLockConnector();
            connector.setTimeout(10000L, true);
            connector.connect(options, new NokeLockConnector.NokeLockListener() {
                @Override
                public void onConnected(NokeLock lock) {
                    // The new lock is stored before the listener runs, so code the listener
                    // triggers already sees it through currentLock.
                    currentLock = lock;
                    listener.onConnected(lock);
                }

                @Override
                public void onError(BleError bleError) {
                    listener.onError(bleError);
                }
            });
        }
    }

    /**
     * The same as connectCurrentLock, but for a given order. The cache check can run before the
     * null check because getCachedLock returns null for a null order. The lock number still comes
     * from OrderManager's current order, not from this order.
     */
    public void connectForOrder(HTOrder order, final NokeLockConnector.NokeLockListener listener) {
        if (getCachedLock(order) != null) {
            listener.onConnected(getCachedLock(order));
            return;
        }
        // A null order returns without calling the listener.
        if (order == null) {
            return;
        }
        BlueTooth bluetooth = order.bluetooth;
        if (bluetooth != null && !TextUtils.isEmpty(bluetooth.bluetoothSn)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            Bundle options = new Bundle();
            options.putString("ble_id", bluetooth.bluetoothSn);
            options.putString("encrypt_key", bluetooth.bluetoothKey);
            options.putString("open_pwd", bluetooth.bluetoothPassword);
            options.putInt("open_lock_number", OrderManager.getInstance().getCurrentOrder().serial);
            NokeLockConnector connector = new NokeLockConnector();
            connector.setTimeout(10000L, true);
            connector.connect(options, new NokeLockConnector.NokeLockListener() {
                @Override
                public void onConnected(NokeLock lock) {
                    currentLock = lock;
                    listener.onConnected(lock);
                }

                @Override
                public void onError(BleError bleError) {
                    listener.onError(bleError);
                }
            });
        }
    }

    /**
     * Only the serial is passed, with no key, password or lock number, so the lock it yields
     * carries only what a bare connect gives. preConnect is its caller.
     */
    private void connectByBleId(String sn, final NokeLockConnector.NokeLockListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        Bundle options = new Bundle();
        options.putString("ble_id", sn);

        NokeLockConnector connector = new NokeLockConnector();
        connector.setTimeout(10000L, true);

        connector.connect(options, new NokeLockConnector.NokeLockListener() {
            @Override
            public void onConnected(NokeLock lock) {
                currentLock = lock;
                listener.onConnected(lock);
            }

            @Override
            public void onError(BleError bleError) {
                listener.onError(bleError);
            }
        });
    }

    /**
     * Has the side effect of getCachedLock: a LockKit hit also replaces currentLock.
     */
    public NokeLock getCurrentLock() {
        NokeLock lock = getCachedLock(OrderManager.getInstance().getCurrentOrder());
        return lock;
    }

    /**
     * Returns the NokeLock that LockKit holds under the order's serial. A hit overwrites
     * currentLock and logs it. A miss, or a lock of another type, returns null and leaves
     * currentLock as it was.
     */
    public NokeLock getCachedLock(HTOrder order) {
        if (order == null || order.bluetooth == null) {
            return null;
        }
        BlueTooth bluetooth = order.bluetooth;
        if (TextUtils.isEmpty(bluetooth.bluetoothSn)) {
            return null;
        }

        Lockable lock = LockKit.getLock(bluetooth.bluetoothSn);
        if (lock instanceof NokeLock) {
            currentLock = (NokeLock) lock;
        } else {
            return null;
        }

        TechServices.getLocationService().log("bluetooth", "lock cache hint ->" + bluetooth.bluetoothSn);
        return currentLock;
    }

    public DConnectConfig getDirectConnectConfig() {
        return directConnectConfig;
    }

    public DConnectConfig getDConnectConfig() {
        return directConnectConfig;
    }

    public ConnectTimeouts getConnectTimeouts() {
        return timeouts;
    }

    /** The lock held by LockKit under its address, or null. */
    public NokeLock getCachedLock(String mac) {
        // An empty address returns null without a LockKit lookup. Unlike the order overload, this
        // one never changes currentLock.
        Lockable lock = TextUtils.isEmpty(mac) ? null : LockKit.getLock(mac);
        return lock instanceof NokeLock ? (NokeLock) lock : null;
    }

    /** Keeps the connected lock in LockKit under its address, for a later attempt to reuse. */
    public void cacheLock(NokeLock lock) {
        // A lock whose state has no address is not stored, since it could never be found again by
        // getCachedLock(String).
        if (lock != null && !TextUtils.isEmpty(lock.getLockState().mac)) {
            LockKit.putLock(lock.getLockState().mac, lock);
        }
    }

    /**
     * Another name for getCachedLock(HTOrder), with the same side effect on currentLock.
     */
    public NokeLock getLock(HTOrder order) {
        return getCachedLock(order);
    }

    /** connectForOrder and connectCurrentLock under the names their callers use. */
    public void getLockAsync(HTOrder order, NokeLockConnector.NokeLockListener listener) {
        // The listener gets exactly the connect result that connectForOrder gives, including no
        // call at all when the order or serial is missing.
        connectForOrder(order, listener);
    }

    public void requestLock(NokeLockConnector.NokeLockListener listener) {
        connectCurrentLock(listener);
    }

    public void getLock(NokeLockConnector.NokeLockListener listener) {
        connectCurrentLock(listener);
    }

    /**
     * Despite its name, this registers nothing: it runs a connect attempt, and the listener
     * receives that single result.
     */
    public void addListener(NokeLockConnector.NokeLockListener listener) {
        connectCurrentLock(listener);
    }

    /**
     * Writes the same flag that scanCallback sets, so callers can reset it before a new pre-scan.
     */
    public void setPreScanFailed(boolean failed) {
        preScanFailed = failed;
    }

    public boolean isPreScanFailed() {
        return preScanFailed;
    }

    /**
     * Read and cleared only by createStrategy, and set by setFallback.
     */
    private boolean useFallback = false;

    /**
     * Installs one OperationListener on LockKit that times every NokeLock task. startTime is set
     * in onStart and read in onFinish or onError. Example: a start at 1000 and a finish at 1350
     * report spend_time 350.
     */
    private void registerTraceListener() {
        LockKit.setNokeCallback(new NokeLock.OperationListener() {
            private long startTime;
            @Override
            public void onStart(BleTask task, NokeLock lock) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onFinish(BleTask task, NokeLock lock) {
                // Both the task and the lock are needed for the name and the serial. Without
                // either one, nothing is reported.
                if (task != null && lock != null) {
                    // Stays empty when the lock has no options bundle. The serial is taken from
                    // the bundle that was passed at connect.
                    String bleId = "";
                    Bundle bundle = lock.getOptions();
                    if (bundle != null) {
                        bleId = bundle.getString("ble_id");
                    }

                    long endTime = System.currentTimeMillis();
                    // process 1 marks a finished task and process 2 an error. Both share this
                    // event name and type 1.
                    RideTrace.createEvent("tech_qj_didi_bluetooth_operation_bt")
                            .put("type", 1)
                            .put("process", 1)
                            .put("sn", bleId)
                            .put("name", task.getTaskName())
                            .put("start_time", startTime)
                            .put("end_time", endTime)
                            .put("spend_time", endTime - startTime)
                            .report();
                }
            }

            @Override
            public void onError(BleTask task, NokeLock lock, BleError error) {
                // The error must also be present, because its code and message are read below.
                if (task != null && lock != null && error != null) {
                    String bleId = "";
                    Bundle bundle = lock.getOptions();
                    if (bundle != null) {
                        bleId = bundle.getString("ble_id");
                    }

                    // Extra error detail is sent as text, or as an empty string when the error
                    // carries none.
                    String extra = "";
                    if (error.getExtra() != null) {
                        extra = error.getExtra().toString();
                    }

                    long endTime = System.currentTimeMillis();

                    RideTrace.createEvent("tech_qj_didi_bluetooth_operation_bt")
                            .put("type", 1)
                            .put("process", 2)
                            .put("sn", bleId)
                            .put("name", task.getTaskName())
                            .put("start_time", startTime)
                            .put("end_time", endTime)
                            .put("spend_time", endTime - startTime)
                            .put("error_code", error.code)
                            .put("error_msg", error.message)
                            .put("error_extra", extra)
                            .report();
                }
            }
        });
    }

    /**
     * Needs a token already set by unlock. Only unlockType 2 sends SYNC_TIME first. The sync
     * result, success or failure, is ignored, and the open command always follows.
     */
    private void checkSyncThenUnlock(final Context context, final HTWUnLockViewModel model) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // An order without a serial ends here with no callback to the model.
        if (!order.hasBluetoothSn()) {
            return;
        }

        if (order.unlockType == 2) {
            // 同步时间命令
            RequestOptions options = new RequestOptions();
            options.command = Command2.SYNC_TIME;
            options.macAddress = order.bluetooth.bluetoothSn;

            OpenBleApi.getInstance().sendRequest(options, new ResponseListener() {
                @Override
                public void onResult(CommandResult result) {
                    sendUnlockCommand(context, model);
                }

                @Override
                public void onError(CommandError error) {
                    sendUnlockCommand(context, model);
                }
            });
        } else {
            sendUnlockCommand(context, model);
        }
    }

    /**
     * Sends OPEN_LOCK with the order's serial. On success it posts SUCCESS through postValue,
     * which may be called off the main thread, then starts a BluetoothUnlocker flow. On error it
     * drops to the NokeLock strategy path.
     */
    private void sendUnlockCommand(final Context context, final HTWUnLockViewModel model) {
        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        // 开锁命令
        Map<String, Object> params = new HashMap<>();
        params.put("serialNo", currentOrder.serial);

        RequestOptions options = new RequestOptions();
        options.command = Command2.OPEN_LOCK;
        options.params = params;
        // The bluetooth field is read without a null check. Both callers reach here only after
        // hasBluetoothSn held for the current order.
        options.macAddress = currentOrder.bluetooth.bluetoothSn;

        OpenBleApi.getInstance().sendRequest(options, new ResponseListener() {
            @Override
            public void onResult(CommandResult result) {
                model.getUnlockResultLiveData().postValue(Result2.SUCCESS);
                BluetoothUnlocker unlocker = new BluetoothUnlocker(context);
                unlocker.startUnlockFlow();
            }

            @Override
            public void onError(CommandError error) {
                unlockByBluetooth(context, model);
            }
        });
    }

    /**
     * Connects by serial alone and runs the lock's preConnect task. The lock is cached only once
     * that task's queue empties. A task error is only logged, and a connect error is dropped.
     */
    public void preConnect(final String sn) {
        getInstance().connectByBleId(sn, new NokeLockConnector.NokeLockListener() {
            @Override
            public void onConnected(NokeLock lock) {
                lock.preConnect(new TaskCallback() {
                    @Override
                    public void onError(BleError bleError) {
                        RideLog.info("mPreConnectCache fail");
                    }

                    @Override
                    public void onQueueEmpty() {
                        // Keyed by the serial passed in, which is the same key getPreConnected and
                        // its aliases look up.
                        preConnectCache.put(sn, lock);
                        RideLog.info("mPreConnectCache hit");
                    }
                });
            }

            @Override
            public void onError(BleError bleError) {

            }
        });
    }

    /**
     * Returns null for any serial with no finished preConnect.
     */
    public NokeLock getPreConnected(String sn) {
        return preConnectCache.get(sn);
    }

    /** getPreConnected under the names the strategies call. */
    public NokeLock getPreConnectedLock(String sn) {
        return getPreConnected(sn);
    }

    /**
     * Reads the pre-connect cache, not LockKit, unlike getCachedLock(String).
     */
    public NokeLock getLock(String sn) {
        return getPreConnected(sn);
    }

    /**
     * In the SDK path, coordinates come as strings in msgData and are parsed here. In the NokeLock
     * path, they are read from the lock's fields after queryLatLng completes. Both paths report
     * failures to a callback that may be null.
     */
    public void getLatLng(final LockLatLngCallback callback) {
        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (currentOrder.hasBluetoothSn() && ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            RequestOptions options = new RequestOptions();
            options.command = Command2.GET_LAT_LNG;
            options.macAddress = currentOrder.bluetooth.bluetoothSn;

            OpenBleApi.getInstance().sendRequest(options, new ResponseListener() {
                @Override
                public void onResult(CommandResult result) {
                    // A result with no data map fails with code -1 before any field is read.
                    if (result.msgData == null) {
                        if (callback != null) {
                            callback.onFailure(-1, "result data is null");
                        }
                        return;
                    }

                    String lat = result.msgData.get("lat");
                    String lng = result.msgData.get("lng");
                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                        if (callback != null) {
                            callback.onFailure(-1, "lat or lng is empty");
                        }
                        return;
                    }

                    // Values that fail to parse keep their defaults
                    double latValue = 0d;
                    double lngValue = 0d;
                    // The location type stays 0 when gpsInfoType is missing or empty.
                    int locationType = 0;
                    // Success is still reported after a parse error. Example: lat "39.9" with lng
                    // "x" gives latValue 39.9 and lngValue 0, and the catch logs the error. If lat
                    // itself fails, both values stay 0.
                    try {
                        latValue = Double.parseDouble(lat);
                        lngValue = Double.parseDouble(lng);
                        String locationTypeStr = result.msgData.get("gpsInfoType");
                        if (!TextUtils.isEmpty(locationTypeStr)) {
                            locationType = Integer.parseInt(locationTypeStr);
                        }
                    } catch (Throwable e) {
                        RideLog.error("HTWBleLockManager", e.toString());
                    }

                    RideLog.info("HTWBleLockManager", "get lat lng success, lat: " + latValue + ", lng: " + lngValue + ", locationType: " + locationType);

                    if (callback != null) {
                        RideLockLatLng rideLockLatLng = new RideLockLatLng(latValue, lngValue, locationType);
                        callback.onSuccess(rideLockLatLng);
                    }

                }

                @Override
                public void onError(CommandError error) {
                    if (callback != null) {
                        callback.onFailure(error.code, error.msg);
                    }
                }
            });

            return;
        }

        getInstance().connectCurrentLock(new NokeLockConnector.NokeLockListener() {
            @Override
            public void onConnected(final NokeLock lock) {
                lock.queryLatLng(new TaskCallback() {
                    @Override
                    public void onError(BleError bleError) {
                        if (callback != null) {
                            callback.onFailure(bleError.code, bleError.message);
                        }
                    }

                    @Override
                    public void onQueueEmpty() {
                        // The traced coordinates are the ones the query task left on the lock, the
                        // same values passed to the callback below.
                        Trace.startWithOrder("bike_bluetooth_get_lat_lng")
                                .add("vLat", String.valueOf(lock.latitude))
                                .add("vLng", String.valueOf(lock.longitude))
                                .send();

                        RideLog.info("HTWBleLockManager", "get lat lng success, lat: " + lock.latitude + ", lng: " + lock.longitude + ", locationType: " + lock.state);
                        if (callback != null) {
                            // The lock's state field is what this path passes as the location
                            // type.
                            RideLockLatLng rideLockLatLng = new RideLockLatLng(lock.latitude, lock.longitude, lock.state);
                            callback.onSuccess(rideLockLatLng);
                        }
                    }
                });
            }

            @Override
            public void onError(BleError bleError) {
                if (callback != null) {
                    callback.onFailure(bleError.code, bleError.message);
                }
            }
        });
    }

    /**
     * Both checks fail fast, and the callback is invoked without a null check, so it must not be
     * null. In the SDK path, scanTimeout becomes the request timeout. Otherwise a connected lock
     * is read directly, and without one a timed scan is started.
     */
    public void readRssi(long scanTimeout, final CodeCallback callback) {
        if (!EasyBle.isBluetoothEnabled()) {
            RideLog.error("HTWBleLockManager", "ble is disable");
            callback.onFailure(BleError.BLE_DISABLED.code, BleError.BLE_DISABLED.message);
            return;
        }

        HTOrder htOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (htOrder == null || !htOrder.isBluetoothLockValid()) {
            RideLog.error("HTWBleLockManager", "lock is not support ble");
            callback.onFailure(-1, "锁不支持蓝牙能力");
            return;
        }

        if (ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            RequestOptions options = new RequestOptions();
            options.command = Command2.GET_RSSI;
            options.macAddress = htOrder.bluetooth.bluetoothSn;
            options.timeoutMillis = scanTimeout;

            OpenBleApi.getInstance().sendRequest(options, new ResponseListener() {
                @Override
                public void onResult(CommandResult result) {
                    int rssi = 0;
                    try {
                        // A missing data map, a missing key or a non-numeric value all land in the
                        // catch and end as a -1 failure, so onStatus is never called with an
                        // unparsed value.
                        rssi = Integer.parseInt(result.msgData.get("rssi"));
                    } catch (Throwable e) {
                        RideLog.error("HTWBleLockManager", e.toString());
                        callback.onFailure(-1, "获取Rssi失败");
                        return;
                    }

                    RideLog.info("HTWBleLockManager", "lock rssi: " + rssi);
                    callback.onStatus(rssi);
                }

                @Override
                public void onError(CommandError error) {
                    RideLog.error("HTWBleLockManager", "get rssi failure, code: " + error.code + ", msg: " + error.msg);
                    callback.onFailure(error.code, error.msg);
                }
            });

            return;
        }

        NokeLock lock = getCurrentLock();
        // A direct read needs a live connection and a GATT handle. Without both, readRemoteRssi
        // cannot be issued.
        if (lock != null && lock.getConnection().isConnected() && EasyBle.getGatt(lock.getConnection()) != null) {
            readRssiFromLock(lock, callback);
        } else {
            RideLog.info("HTWBleLockManager", "lock is not connected");
            Bundle bluetoothOptions = new Bundle();
            bluetoothOptions.putString("ble_id", htOrder.bluetooth.bluetoothSn);
            bluetoothOptions.putString("encrypt_key", htOrder.bluetooth.bluetoothKey);
            bluetoothOptions.putString("open_pwd", htOrder.bluetooth.bluetoothPassword);
            bluetoothOptions.putInt("open_lock_number", htOrder.serial);

            // The scan looks only for devices advertising the lock service UUID, using the same
            // credentials a connect uses.
            DeviceConnectTask task = new DeviceConnectTask(bluetoothOptions, new
                    UUID[]{NokeConstants.SERVICE_UUID});

            task.listener = new ResultCallback<NokeLock>() {
                
                @Override
                public void onResult(NokeLock nl) {
                    // The scan is stopped on the first result, so the callback fires at most once
                    // from this path.
                    EasyBle.stopScan(task);
                    RideLog.info("HTWBleLockManager", "lock rssi: " + nl.getType());
                    callback.onStatus(nl.getType());
                }

                // Before reporting the scan error, the connection is checked again. If a connected
                // lock exists at this point, its RSSI is read instead.
                @Override
                public void onError(BleError e) {
                    RideLog.info("HTWBleLockManager", "scan interrupt");
                    NokeLock lock = getCurrentLock();
                    if (lock != null && lock.getConnection().isConnected() && EasyBle.getGatt(lock.getConnection()) != null) {
                        readRssiFromLock(lock, callback);
                    } else {
                        callback.onFailure(e.code, e.message);
                    }
                }

                // Same recovery as onError: a lock connected by now is read directly. Otherwise
                // the fixed SCAN_TIMEOUT error is reported.
                @Override
                public void onTimeout() {
                    RideLog.info("HTWBleLockManager", "scan timeout");
                    NokeLock lock = getCurrentLock();
                    if (lock != null && lock.getConnection().isConnected() && EasyBle.getGatt(lock.getConnection()) != null) {
                        readRssiFromLock(lock, callback);
                    } else {
                        callback.onFailure(BleError.SCAN_TIMEOUT.code, BleError.SCAN_TIMEOUT.message);
                    }
                }
            };

            // The scan runs until it finds a result, fails, or scanTimeout expires, whichever
            // comes first.
            EasyBle.startTimedScan(task, scanTimeout);
        }
    }

    /**
     * The listener is added before readRemoteRssi is called, so the RSSI callback cannot arrive
     * unheard. GATT callbacks arrive off the main thread, so both outcomes are posted to the main
     * thread.
     */
    private void readRssiFromLock(NokeLock lock, final CodeCallback callback) {
        BluetoothGatt gatt = EasyBle.getGatt(lock.getConnection());
        // Checked again because callers may reach here from scan callbacks, after the connection
        // state has had time to change.
        if (!lock.getConnection().isConnected() || gatt == null) {
            RideLog.error("HTWBleLockManager", "lock is not connected");
            callback.onFailure(-1, "锁未连接");
            return;
        }

        RideLog.info("HTWBleLockManager", "lock is connected");
        lock.getConnection().addGattListener(new GattListener() {
            @Override
            public void onReadRssi(BluetoothGatt gatt, final int rssi, int status) {
                super.onReadRssi(gatt, rssi, status);
                // Removes itself on the first RSSI callback, so later reads on the same connection
                // do not call this caller's callback again.
                lock.getConnection().removeGattListener(this);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    RideLog.info("HTWBleLockManager", "lock rssi: " + rssi);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(rssi);
                        }
                    });
                } else {
                    RideLog.error("HTWBleLockManager", "read rssi failure");
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(-1, "读取Rssi失败");
                        }
                    });
                }
            }
        });

        // The result comes back asynchronously through the onReadRssi callback registered above,
        // not from this call.
        gatt.readRemoteRssi();
    }

    /**
     * Time must be positive. Example: 0 fails with -1 "param error" before any lock contact. The
     * SDK path sends SET_RETURN_STATUS with outTime. The NokeLock path reports command 1003 at the
     * start, connects, runs setOutTime with the value, and reports the outcome.
     */
    public void setOutTime(int time, GenericCallback<Boolean> callback) {
        if (time <= 0) {
            RideLog.error("HTWBleLockManager", "outTime <= 0");
            if (callback != null) {
                callback.onFailure(-1, "param error");
            }
            return;
        }
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();

        if (order.hasBluetoothSn() && ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class).isEnabled()) {
            Map<String,Object> map = new HashMap<>();
            map.put("outTime", time);

            RequestOptions opts = new RequestOptions();
            opts.command = Command2.SET_RETURN_STATUS;
            opts.params = map;
            opts.macAddress = order.bluetooth.bluetoothSn;

            OpenBleApi.getInstance().sendRequest(opts, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onError(CommandError commandError) {
                    if (callback != null) {
                        callback.onFailure(commandError.code, commandError.msg);
                    }
                }
            });

            return;
        }

        // This start report is sent before connecting, with null params. The later reports reuse
        // command 1003 for the error or success.
        RideBizUtil.reportBleCmdResult("bike", order.bikeId, 1003, null);
        getInstance().connectCurrentLock(new NokeLockConnector.NokeLockListener() {
            @Override
            public void onConnected(NokeLock lock) {
                lock.setOutTime(new TaskCallback() {
                    @Override
                    public void onError(BleError bleError) {
                        RideBizUtil.reportBleCmdResult("bike", order.bikeId, 1003, bleError, null);
                        if (callback != null) {
                            callback.onFailure(bleError.code, bleError.message);
                        }
                    }

                    @Override
                    public void onQueueEmpty() {
                        RideBizUtil.reportBleCmdResult2("bike", order.bikeId, 1003, null);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                }, time);
            }

            // A connection failure is also reported as a 1003 error before the caller is told.
            @Override
            public void onError(BleError bleError) {
                RideBizUtil.reportBleCmdResult("bike", order.bikeId, 1003, bleError, null);
                if (callback != null) {
                    callback.onFailure(bleError.code, bleError.message);
                }
            }
        });
    }
}
