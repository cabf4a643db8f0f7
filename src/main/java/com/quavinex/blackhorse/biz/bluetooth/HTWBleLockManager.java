/*
 * Manages Bluetooth access to the current order's lock through one shared instance. A pre-scan
 * filtered by the lock service UUID fills a priority list of nearby devices, which
 * getNearbyDevices later drains. startUnlock packs the order's Bluetooth credentials into a Bundle
 * and hands it to a strategy picked by chooseStrategy. findLock, findLockForOrder and
 * scanLockForOrder first try the lock that LockKit holds under the order's serial. Otherwise they
 * obtain a lock and keep it in the shared lock field, which stopLastTask and stopBleTasks
 * disconnect. Timeout and direct-connect settings are loaded once at construction and exposed
 * through getters.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.request.FilterScanRequest;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.ILock;
import com.didi.bike.bluetooth.lockkit.lock.Lockable;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.bluetooth.easyble.util.ThreadUtil;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.util.collection.CollectionUtil;
import com.quavinex.blackhorse.biz.bluetooth.Strategy.DirectConnectStrategy;
import com.quavinex.blackhorse.biz.bluetooth.Strategy.IOpenLockStrategy;
import com.quavinex.blackhorse.biz.bluetooth.Strategy.ScanConnectStrategy;
import com.quavinex.blackhorse.biz.bluetooth.Strategy.ScanStrategy;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBleOptimize;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeLockCheckApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeScanConnectApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTWNewLockModeApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;
import com.quavinex.blackhorse.data.bluetooth.RelyOnLockIdReq;
import com.quavinex.blackhorse.data.bluetooth.RelyOnLockIdResp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HTWBleLockManager {

    /**
     * Created eagerly, so the constructor reads GlobalContext.getContext() as soon as the class is
     * loaded.
     */
    private static HTWBleLockManager instance = new HTWBleLockManager();
    /**
     * Strategy from the latest startUnlock; each call replaces it.
     */
    private IOpenLockStrategy openLockStrategy;
    private FilterScanRequest filterScanRequest;
    /**
     * Most recently found or cached lock. The find methods, getCachedLock and setLock set it, and
     * stopLastTask clears it.
     */
    private HTWLock lock;
    /**
     * One-shot flag: chooseStrategy resets it when it acts on it. If the scan-connect feature is
     * allowed, that branch returns first and the flag stays set.
     */
    private boolean forceScan;
    private ConnectTimeConfig connectTimeConfig = new ConnectTimeConfig();

    public ConnectTimeConfig getConnectTimeConfig() {
        return connectTimeConfig;
    }

    private DConnectConfig dConnectConfig = new DConnectConfig();

    public static HTWBleLockManager getInstance() {
        return instance;
    }

    public boolean isForceScan() {
        return forceScan;
    }

    public void setForceScan(boolean forceScan) {
        this.forceScan = forceScan;
    }

    private HTWBleLockManager() {
        connectTimeConfig.loadConfig(GlobalContext.getContext());
        dConnectConfig.loadState(GlobalContext.getContext());
    }

    /**
     * True after a pre-scan is interrupted, and reset to false as soon as the scan finds any
     * device.
     */
    private boolean preScanFail = false;
    private BleDevicePriorityList devicePriorityList = new BleDevicePriorityList();
    private BleScanCallback preScanCallback = new BleScanCallback<BleDevice>() {
        @Override
        public void onScanTimeout() {

        }

        @Override
        public void onScanFounded(BleDevice bleDevice) {
            preScanFail = false;
            // Devices build up over the whole scan; startPreScan clears the list before each new
            // scan.
            devicePriorityList.add(bleDevice);
        }

        @Override
        public void onScanInterrupt(BleResponse bleResponse) {
            preScanFail = true;
            LogHelper.info("bluetooth", "pre scan is fail");
            if (bleResponse != null) {
                BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_pre_scan_fail", bleResponse.code);
            }
        }
    };

    /**
     * 开始提前扫描附近的锁
     */
    public void startPreScan() {
        // Pre-scan is skipped below API 18 (JELLY_BEAN_MR2), where the platform has no BLE
        // scanning; the same check guards the unlock and find paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Cleared even when Bluetooth is off, so results from an earlier scan never reach
        // getNearbyDevices.
        devicePriorityList.clear();
        if (EasyBle.isBluetoothEnabled()) {
            queryConnectedDevices();
            LogHelper.info("bluetooth", "prescan start");
            // Only devices that advertise the lock service UUID are reported to preScanCallback.
            filterScanRequest = new FilterScanRequest(new UUID[]{NokeLockConfig.SERVICE_UUID});
            filterScanRequest.setScanCallback(preScanCallback);
            // 10 * 1000 = 10000 is passed as the scan limit; found devices arrive one by one in
            // onScanFounded.
            EasyBle.startScan(filterScanRequest, 10 * 1000);
        } else {
            LogHelper.info("bluetooth", "prescan bluetooth is disable");
        }
    }

    /**
     * 停止调起锁会话
     */
    public void stopLastTask() {
        // Only a connected lock is disconnected and forgotten; a lock that is not connected stays
        // in the field.
        if (lock != null && lock.isConnected()) {
            LogHelper.info("bluetooth", "stop last task!");
            lock.disconnect();
            lock = null;
        }
    }

    /**
     * 获取附近的蓝牙列表，按信号强到弱
     */
    public List<BleDevice> getNearbyDevices() {
        HTWNewLockModeApolloFeature prescanFeature = BikeApollo.getFeature(HTWNewLockModeApolloFeature.class);
        // Returns null when the pre-scan found nothing. If devices were found but all fall below
        // the threshold, it returns an empty list instead.
        if (devicePriorityList.size() > 0) {
            ArrayList<BleDevice> tmp = new ArrayList<>();
            for (BleDevice device : devicePriorityList) {
                // RSSI is in negative dBm. With a minimum of -80, a device at -90 is dropped and
                // one at -70 is kept.
                if (device.getRssi() < prescanFeature.getMinRssi()) {
                    tmp.add(device);
                }
            }
            devicePriorityList.removeAll(tmp);
            tmp.clear();
            // The size is read once because poll takes entries out of the list, so the list is
            // empty afterwards. A second call then returns null until the pre-scan adds devices
            // again.
            int size = devicePriorityList.size();
            for (int i = 0; i < size; i++) {
                BleDevice device = devicePriorityList.poll();
                tmp.add(device);
            }
            return tmp;
        }
        return null;
    }

    /**
     * 停止所有蓝牙调起扫描、断开蓝牙
     *
     * @param forceStopConnect 是否断开蓝牙
     */
    public void stopBleTasks(boolean forceStopConnect) {

        // Scanning always stops. Disconnecting also needs the flag, a held lock and the keep-alive
        // feature switched off.
        EasyBle.stopScan();

        if (lock != null && forceStopConnect
                && !BikeApollo.getFeature(BikeLockCheckApolloFeature.class).isKeepAlive()) {
            lock.disconnect();
        }
    }

    public void setLock(HTWLock lock) {
        this.lock = lock;
    }

    /**
     * Checks run in a fixed order: the scan-connect feature, then a pending forceScan, then direct
     * connect, then plain scanning as the fallback. Direct connect needs the feature,
     * dConnectConfig and the order's lock type to allow it. Every path except forceScan sends a
     * bike_bluetooth_strategy trace with type 1, 2 or 3.
     */
    private IOpenLockStrategy chooseStrategy(Context context) {
        BikeScanConnectApolloFeature scanConnectApolloFeature = BikeApollo.getFeature(BikeScanConnectApolloFeature.class);
        if (scanConnectApolloFeature.allow()) {
            BikeTrace.newBuilder("bike_bluetooth_strategy")
                    .put("type", "1")
                    .send();
            return new ScanConnectStrategy(context);
        }

        if (forceScan) {
            forceScan = false;
            return new ScanStrategy(context);
        }

        BikeBleOptimize bikeBleOptimize = BikeApollo.getFeature(BikeBleOptimize.class);

        if (bikeBleOptimize.isDirectConnect() && dConnectConfig.canConnectDirectly()) {
            // Direct connect is chosen only when the lock type is reported as supported by
            // isDirectConnectSupported; other types fall through to ScanStrategy.
            if (bikeBleOptimize.isDirectConnectSupported(BikeOrderManager.getInstance().getCurrentOrder().lockType)) {
                BikeTrace.newBuilder("bike_bluetooth_strategy")
                        .put("type", "2")
                        .send();
                return new DirectConnectStrategy(context);
            }
        }

        BikeTrace.newBuilder("bike_bluetooth_strategy")
                .put("type", "3")
                .send();
        return new ScanStrategy(context);
    }

    /**
     * Returns silently when the order has no Bluetooth serial or the device is below API 18;
     * neither the strategy nor the view model is touched then.
     */
    public void startUnlock(Context context, HTWUnLockViewModel viewModel) {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        BlueTooth bluetoothInfo = order.bluetooth;
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        bundle.putString("open_pwd", bluetoothInfo.bluetoothPassword);
        bundle.putInt("open_lock_number", BikeOrderManager.getInstance().getCurrentOrder().serial);
        bundle.putInt("key_lock_type", BikeOrderManager.getInstance().getCurrentOrder().lockType);
        // A 500 connect delay, the same value HTWBluetoothRetryPolicy uses between connect tasks.
        bundle.putLong("connect_delay", 500);

        // The OTP flag and sync time are added only when unlockType is 2 and the timestamp is
        // positive. Otherwise the strategy receives neither key.
        if (order.unlockType == 2 && order.timestamp > 0) {
            bundle.putBoolean("open_lock_by_otp", true);
            bundle.putLong("time_for_sync", order.timestamp);
        }

        BikeTrace.Bluetooth.trackBleResult("bike_bluetooth_unlock_process_start", 0);

        // A new strategy is chosen and initialised on every call.
        openLockStrategy = chooseStrategy(context);
        openLockStrategy.initStrategy(bundle, viewModel);
    }

    /**
     * If the lock cannot be found, the failure goes straight to the listener; otherwise the
     * close-lock chain reports through the same listener.
     */
    public void runLockTask(final OnTasksListener listener) {
        findLock(new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock lock) {
                // The lock task is the close-lock chain, as bike's twin
                // HTWBleLockManager.closeLock runs it on the found lock.
                lock.closeLock(listener);
            }

            @Override
            public void onFail(BleResponse bleResponse) {
                listener.onFail(bleResponse);
            }
        });
    }

    public void findLock(final HTWLockGetter.LockFoundCallback callback) {
        // A cached lock short-circuits the search and is handed back synchronously on the caller's
        // thread.
        if (getCurrentLock() != null) {
            callback.onSucceed(getCurrentLock());
            return;
        }

        BlueTooth bluetoothInfo = BikeOrderManager.getInstance().getCurrentOrder().bluetooth;
        // In this case and the API check below, it returns without calling either callback method,
        // so the caller gets no result.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        bundle.putString("open_pwd", bluetoothInfo.bluetoothPassword);
        bundle.putInt("open_lock_number", BikeOrderManager.getInstance().getCurrentOrder().serial);
        HTWLockGetter lockGetter = new HTWLockGetter();
        lockGetter.setParam(10 * 1000, true);
        lockGetter.getLock(bundle, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock lock) {
                // The found lock is stored so that stopLastTask and stopBleTasks can disconnect it
                // later.
                HTWBleLockManager.this.lock = lock;
                callback.onSucceed(lock);
            }

            @Override
            public void onFail(BleResponse bleResponse) {
                callback.onFail(bleResponse);
            }
        });
    }

    /**
     * Same flow as findLock, but for an explicit order. The cache check can come before the null
     * check because getCachedLock returns null for a null order.
     */
    public void findLockForOrder(HTOrder order, final HTWLockGetter.LockFoundCallback callback) {
        if (getCachedLock(order) != null) {
            callback.onSucceed(getCachedLock(order));
            return;
        }

        if (order == null) {
            return;
        }

        BlueTooth bluetoothInfo = order.bluetooth;
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        bundle.putString("open_pwd", bluetoothInfo.bluetoothPassword);
        // The serial comes from the order passed in.
        bundle.putInt("open_lock_number", order.serial);
        HTWLockGetter lockGetter = new HTWLockGetter();
        lockGetter.setParam(10 * 1000, true);
        lockGetter.getLock(bundle, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock lock) {
                HTWBleLockManager.this.lock = lock;
                callback.onSucceed(lock);
            }

            @Override
            public void onFail(BleResponse bleResponse) {
                callback.onFail(bleResponse);
            }
        });
    }

    /**
     * Synchronous variant: execute() runs the scan request, and its result becomes the shared
     * lock. Unlike the callback-based finders, no lock number goes into this bundle.
     */
    public HTWLock scanLockForOrder(HTOrder order) {
        if (getCachedLock(order) != null) {
            return getCachedLock(order);
        }

        if (order == null) {
            return null;
        }

        BlueTooth bluetoothInfo = order.bluetooth;
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        bundle.putString("open_pwd", bluetoothInfo.bluetoothPassword);

        lock = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.SERVICE_UUID}).execute();
        return lock;
    }

    public HTWLock getCurrentLock() {
        return getCachedLock(BikeOrderManager.getInstance().getCurrentOrder());
    }

    /**
     * Looks the lock up in LockKit by Bluetooth serial. A hit also overwrites the shared lock
     * field, so this lookup changes what stopLastTask will disconnect.
     */
    public HTWLock getCachedLock(HTOrder order) {
        if (order == null || order.bluetooth == null) {
            return null;
        }

        BlueTooth bluetoothInfo = order.bluetooth;
        if (TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return null;
        }

        Lockable iLock = LockKit.getLock(bluetoothInfo.bluetoothSn);
        // Any other lock type under the same serial counts as a miss.
        if (iLock instanceof HTWLock) {
            lock = (HTWLock) iLock;
            LogHelper.info("bluetooth", "lock cache hint ->" + bluetoothInfo.bluetoothSn);
            return lock;
        }
        return null;
    }

    public DConnectConfig getDConnectConfig() {
        return dConnectConfig;
    }

    public void setPreScanFail(boolean preScanFail) {
        this.preScanFail = preScanFail;
    }

    public boolean isPreScanFail() {
        return preScanFail;
    }

    /**
     * The request builds its own MAC string from the devices; the response arrives through
     * callback.
     */
    public void requestRelyOnLockId(List<BleDevice> devices, HttpCallback<RelyOnLockIdResp> callback) {
        RelyOnLockIdReq req = new RelyOnLockIdReq();
        req.buildMacString(devices);
        HttpManager.getInstance().performRequest(req, callback);
    }

    public void queryConnectedDevices() {
        // Runs on a worker thread. It only counts the devices the system reports as connected and
        // traces the count when it is nonzero; no field here changes.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                if (!EasyBle.isBluetoothEnabled()) {
                    return;
                }

                List<BluetoothDevice> bluetoothDevices = EasyBle.getConnectedDevices(GlobalContext.getContext());
                if (!CollectionUtil.isEmpty(bluetoothDevices)) {
                    BikeTrace.trackBuilder("bike_bluetooth_get_connect_device")
                            .put("number", bluetoothDevices.size())
                            .send();
                }
            }
        });
    }
}
