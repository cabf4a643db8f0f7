/*
 * Coordinates a bike's Bluetooth lock for the current order: pre-scanning, opening, closing,
 * location and RSSI reads, and the return-status command. Most commands pick one of two routes:
 * commands sent through OpenBleManager when the order supports Bluetooth and the
 * RideShouldUseOpenBluetoothApollo flag allows it, or an HTWLock from LockKit's cache or an
 * HTWLockGetter lookup. Opening goes through an IOpenLockStrategy chosen in a fixed order of
 * feature checks. The singleton keeps shared state across calls: the last resolved lock, the
 * pre-scan results, a cache of pre-connected locks, and flags for the first open and for a broken
 * Bluetooth adapter.
 */
package com.didi.bike.htw.biz.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.request.FilterScanRequest;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.ILock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.HTWLockScanRequest;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.htw.biz.apollo.BikeBleOptimize;
import com.didi.bike.htw.biz.apollo.BikeLockCheckApolloFeature;
import com.didi.bike.htw.biz.apollo.BikeScanConnectApolloFeature;
import com.didi.bike.htw.biz.apollo.HTWNewLockModeApolloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.bluetooth.ConnectTimeConfig;
import com.didi.bike.htw.bluetooth.DConnectConfig;
import com.didi.bike.htw.bluetooth.strategy.AbsOpenLockStrategy;
import com.didi.bike.htw.bluetooth.strategy.DirectConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.IOpenLockStrategy;
import com.didi.bike.htw.bluetooth.strategy.NewDirectConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.ScanConnectStrategy;
import com.didi.bike.htw.bluetooth.strategy.ScanStrategy;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.AsyncUtils;
import com.didi.onecar.base.GlobalContext;
import com.didi.openble.api.OpenBleManager;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.biz.bluetooth.BleDevicePriorityList;
import com.didi.ride.biz.apollo.RideShouldUseOpenBluetoothApollo;
import com.didi.ride.biz.callback.RideLockCallback;
import com.didi.ride.biz.callback.RideLockLatLngCallback;
import com.didi.ride.biz.callback.RideLockRssiCallback;
import com.didi.ride.biz.data.lock.RideLockLatLng;
import com.didi.ride.biz.data.openble.RideGetPlatformAuthTokenReq;
import com.didi.ride.biz.data.openble.OpenBleAuth;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.LogUtils;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 项目上蓝牙部分处理
 */
public class HTWBleLockManager {

    private static final String TAG = "HTWBleLockManager";

    /**
     * Created eagerly when the class is first loaded, so the constructor's config loading and
     * trace registration happen on first access to this class.
     */
    private static HTWBleLockManager instance = new HTWBleLockManager();

    /**
     * Timing configuration loaded once in the constructor; getTimeConfig hands out this same
     * shared instance.
     */
    private ConnectTimeConfig timeConfig = new ConnectTimeConfig();

    /**
     * Decides, through canConnectDirectly, whether createStrategy may choose the direct-connect
     * strategy; it is also exposed by getDirectlyConnectConfig.
     */
    private DConnectConfig dConnectConfig = new DConnectConfig();

    /**
     * Last lock this manager resolved or was given: it is overwritten by every cache hit in
     * getDeviceForOrder, by each successful HTWLockGetter lookup, by getLockNoScanner and by
     * setCurrentLock.
     */
    private HTWLock mCurrentLock;

    // 策略类
    private IOpenLockStrategy strategy;

    //是否第一次开锁
    private boolean isFirstOpen;

    /**
     * Kept only so the most recent pre-scan request stays referenced; it is replaced on every
     * preScan call while Bluetooth is enabled.
     */
    private FilterScanRequest preScanRequest;

    /**
     * Returns the shared instance rather than a copy, so changes a caller makes are seen by every
     * user of the manager.
     */
    public ConnectTimeConfig getTimeConfig() {
        return timeConfig;
    }

    /**
     * Private, so the static instance is the only one; both configs read from the application
     * context before the operation trace listener is registered with LockKit.
     */
    private HTWBleLockManager() {
        timeConfig.load(DIDIApplication.getAppContext());
        dConnectConfig.load(DIDIApplication.getAppContext());
        initBluetoothOperationTrace();
        initOpenBleCmdLog();
    }

    public static HTWBleLockManager getInstance() {
        return instance;
    }

    /**
     * Reports the flag without changing it; createStrategy is what clears the flag once it has
     * been consumed.
     */
    public boolean isFisrtOpenBluetooth() {
        return isFirstOpen;
    }

    public void setFirstOpen(boolean flag) {
        isFirstOpen = flag;
    }

    /**
     * Set to true when a pre-scan is interrupted and set back to false as soon as the scan finds
     * any device, so it reflects the most recent scan event.
     */
    private boolean mBTBroken = false;

    /**
     * Collects devices found by the pre-scan; filterBluetoothDevice drains it through poll(), so
     * its contents are consumed once per scan.
     */
    private BleDevicePriorityList mDeviceList = new BleDevicePriorityList();

    /**
     * 预扫描
     */
    public void preScan() {
        // BLE scanning APIs only exist from API 18, so older devices skip the pre-scan entirely
        // and the device list is left as it was.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Cleared before checking the adapter, so a call with Bluetooth off still discards results
        // from the previous scan.
        mDeviceList.clear();
        boolean isEnable = EasyBle.isBleEnable();
        if (isEnable) {

            // Runs on a background thread and only emits a trace; it does not affect the scan that
            // follows.
            startTraceConnectedDevice();
            AmmoxTechService.getLogService().logd("bluetooth", "prescan start");
            // Filters on the lock's service UUID so only devices advertising that service reach
            // the callback and the device list.
            preScanRequest = new FilterScanRequest(new UUID[]{NokeLockConfig.bltServerUUID});
            preScanRequest.setScanCallback(callback);
            // Scans for 10 * 1000 = 10,000 ms; after that the callback's onScanTimeout fires,
            // which does nothing, and the collected list stays available.
            EasyBle.startScan(preScanRequest, 10 * 1000);
        } else {
            AmmoxTechService.getLogService().logd("bluetooth", "prescan bluetooth is disable");
        }


    }

    /**
     * Destroys the current lock only when it has been initialised; an uninitialised lock is left
     * in the field untouched.
     */
    public void destroyLastTask() {
        if (mCurrentLock != null && mCurrentLock.hasInit()) {
            AmmoxTechService.getLogService().logd("bluetooth", "stop last task!");
            mCurrentLock.destroy();
            mCurrentLock = null;
        }
    }

    /**
     * Assigned during field initialisation, before the constructor body runs, so it exists by the
     * time preScan can use it.
     */
    private BleScanCallback callback = new BleScanCallback<BleDevice>() {
        @Override
        public void onScanFounded(BleDevice bltDevice) {
            // A successful find means the adapter works again, so any earlier broken flag is
            // cleared before the device is stored.
            mBTBroken = false;
            mDeviceList.add(bltDevice);
        }

        @Override
        public void onScanTimeout() {

        }

        @Override
        public void onScanInterrupt(BleResponse response) {
            // Marks Bluetooth as broken so callers of isBTBroken can react; the error code is
            // traced only when a response object is supplied.
            mBTBroken = true;
            AmmoxTechService.getLogService().logd("bluetooth", "pre scan is fail");
            if (response != null) {
                BikeTrace.Bluetooth.traceError("bike_bluetooth_pre_scan_fail", response.code);
            }
        }
    };


    /**
     * Keyed by the Bluetooth serial passed to preConnect; it holds only locks whose connect call
     * succeeded, until destroyPreConnect clears it.
     */
    private HashMap<String, HTWLock> mPreConnectCache = new HashMap<>();


    /**
     * 过滤RSSI信号弱的设备
     */
    public List<BleDevice> filterBluetoothDevice() {
        // The minimum RSSI threshold comes from this feature and is read on every call, so it can
        // change between scans.
        HTWNewLockModeApolloFeature apolloFeature = BikeApollo.getFeature(HTWNewLockModeApolloFeature.class);
        if (mDeviceList.size() > 0) {
            List<BleDevice> unusedDeviceList = new ArrayList<>();
            for (BleDevice bleDevice : mDeviceList) {
                // RSSI values are negative dBm, so with a minimum of -80 a device at -85 is
                // dropped and one at -70 is kept.
                if (bleDevice.getRssi() < apolloFeature.getMinRssi()) {
                    unusedDeviceList.add(bleDevice);
                }
            }
            // Removal is done after the loop through a second list, which avoids changing
            // mDeviceList while iterating over it.
            mDeviceList.removeAll(unusedDeviceList);
            unusedDeviceList.clear();
            List<BleDevice> deviceList = new ArrayList<>();
            // poll() shrinks the list, so take the size up front
            int deviceCount = mDeviceList.size();
            for (int i = 0; i < deviceCount; i++) {
                // The result follows the order in which poll hands devices out, and mDeviceList is
                // empty afterwards, so a second call returns null until another scan fills it.
                deviceList.add(mDeviceList.poll());
            }
            return deviceList;
        }
        // Null only when nothing was found; if every device fell below the threshold, the method
        // returns an empty list instead.
        return null;
    }

    /**
     * Does nothing without a current lock; with needClear the lock is destroyed unless the
     * keep-alive feature is on, and unlike destroyLastTask the field still refers to it
     * afterwards.
     */
    public void stopOpenlock(boolean needClear) {
        if (mCurrentLock == null) {
            return;
        }
        if (needClear) {
            BikeLockCheckApolloFeature bikeLockCheckApolloFeature = BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
            if (!bikeLockCheckApolloFeature.useKeepAlive()) {
                mCurrentLock.destroy();
            }
        }
    }


    /**
     * Replaces the lock other methods fall back on; a later cache hit in getDeviceForOrder can
     * overwrite it again.
     */
    public void setCurrentLock(HTWLock lock) {
        mCurrentLock = lock;
    }

    /** ------------------------------------------分割线 scan task start-----------------------------------------**/

    /**
     * 根据订单策略配置来创建策略
     */
    private IOpenLockStrategy createStrategy(Context context) {
        // 用代码控制走直连逻辑
        if (RideBizUtil.isBizEnabled()) {
            // Takes priority over every feature flag below and sends no strategy trace.
            return new NewDirectConnectStrategy(context);
        }
        // The checks run in a fixed order and the first match wins: scan-connect (trace type 1),
        // first open (scan, no trace), direct connect (type 2), then plain scan (type 3) as the
        // default.
        BikeScanConnectApolloFeature feature = BikeApollo.getFeature(BikeScanConnectApolloFeature.class);
        if (feature.allow()) {
            BikeTrace.Builder("bike_bluetooth_strategy").addParams("type", "1").send();
            return new ScanConnectStrategy(context);
        }
        if (isFirstOpen) {
            // Cleared here, so only the first strategy created after setFirstOpen(true) is forced
            // to scan; later calls fall through to the direct-connect check.
            isFirstOpen = false;
            return new ScanStrategy(context);
        }
        BikeBleOptimize bleOptimize = BikeApollo.getFeature(BikeBleOptimize.class);
        // Direct connect needs three things: the optimisation flag on, the local direct-connect
        // check passing, and a lock type for which isSupportDirectly returns true.
        if (bleOptimize.supportDirectConnect() && dConnectConfig.canConnectDirectly()&&bleOptimize.isSupportDirectly(BikeOrderManager.getInstance().getCurrentOrder().lockType)) {
            BikeTrace.Builder("bike_bluetooth_strategy").addParams("type", "2").send();
            return new DirectConnectStrategy(context);
        }
        BikeTrace.Builder("bike_bluetooth_strategy").addParams("type", "3").send();
        return new ScanStrategy(context);
    }


    /**
     * Reads the order from RideOrderManager, while openLockByBle reads it again from
     * BikeOrderManager; both must describe the same order for the fallback to unlock the right
     * bike.
     */
    public void openLock(Context context, HTWUnLockViewModel model) {
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        // The open-BLE route is used only when the order supports Bluetooth and the feature flag
        // allows it; otherwise the strategy-based BLE path runs directly.
        if (order.isSupportBluetooth()
                && BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            final String bluetoothSn = order.bluetooth.bluetoothSn;
            // 获取某个平台的token
            RideGetPlatformAuthTokenReq httpReq = new RideGetPlatformAuthTokenReq();
            httpReq.orderId = order.getOrderIdString();
            httpReq.vehicleId = order.bikeId;
            AmmoxBizService.getKopService().performRequest(httpReq, new HttpCallback<OpenBleAuth>() {
                @Override
                public void onSuccess(OpenBleAuth result) {
                    // An empty token, like a failed request, falls back to the strategy-based path
                    // instead of sending commands without a platform token.
                    if (TextUtils.isEmpty(result.accessToken)) {
                        openLockByBle(context, model);
                    } else {
                        // The token is registered against the lock's serial before the open
                        // command is sent, so OpenBleManager can use it for that device.
                        OpenBleManager.getInstance().setPlatformToken(bluetoothSn, result.accessToken);
                        openLockByOpenBle(context, model);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    openLockByBle(context, model);
                }
            });
        } else {
            openLockByBle(context, model);
        }
    }

    /**
     * Builds the argument bundle the strategy and lock read, then starts the chosen strategy; it
     * returns silently when the order has no Bluetooth serial or the OS is older than API 18.
     */
    private void openLockByBle(Context context, HTWUnLockViewModel model) {
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        BlueTooth blueTooth = order.bluetooth;
        if (blueTooth == null || TextUtils.isEmpty(blueTooth.bluetoothSn)) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", blueTooth.bluetoothSn);
        bundle.putString("encrypt_key", blueTooth.bluetoothKey);
        bundle.putString("open_pwd", blueTooth.bluetoothPassword);
        // The serial and lock type come from a fresh getCurrentOrder call rather than the order
        // read above; both calls read the same manager.
        bundle.putInt("open_lock_number", BikeOrderManager.getInstance().getCurrentOrder().serial);
        bundle.putInt("key_lock_type", BikeOrderManager.getInstance().getCurrentOrder().lockType);
        bundle.putLong("connect_delay", 500);
        // One-time-password unlock needs both unlockType 2 and a positive timestamp: with
        // unlockType 2 and timestamp 0 the OTP keys are not added and the normal password flow is
        // used.
        if (order.unlockType == 2 && order.timestamp > 0) {
            bundle.putBoolean("open_lock_by_otp", true);
            bundle.putLong("time_for_sync", order.timestamp);
        }
        BikeTrace.Bluetooth.traceError("bike_bluetooth_unlock_process_start", 0);
        // Stored in the field so the strategy outlives this call while its asynchronous unlock
        // runs.
        strategy = createStrategy(context);
        LogUtils.d(TAG, "bluetooth: open lock strategy: " + strategy.getClass().getSimpleName());
        strategy.openLock(bundle, model);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("orderId", order.orderId);
        extraInfo.put("serialNo", order.serial);
        extraInfo.put("timestamp", order.timestamp);
        extraInfo.put("closeLockWay", order.closeLockWay);
        // Reports command 101 right after the strategy starts, without waiting for the unlock to
        // finish.
        RideBizUtil.reportBleCmdResult("bike", order.bikeId, 101, extraInfo);
    }

    /**
     * Closes the current order's lock through OpenBleManager when allowed, otherwise through the
     * HTWLock; the listener may be null, and each result is forwarded only when it is not.
     */
    public void closeLock(final OnTasksListener listener) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order.isSupportBluetooth()
                && BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            final Map<String, Object> params = new HashMap<>();
            params.put("serialNo", order.serial);
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.CLOSE_LOCK;
            cmdConfig.params = params;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            // An OpenBleManager error is wrapped in a BleResponse, so listeners see the same
            // failure type on both routes.
            OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                @Override
                public void onSuccess(CmdResult result) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFail(CmdError error) {
                    if (listener != null) {
                        listener.onFail(new BleResponse(error.code, error.msg));
                    }
                }
            });
        } else {
            // The same extra info is shared by the immediate report and the later success or
            // failure report for command 102.
            final Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("orderId", order.orderId);
            extraInfo.put("serialNo", order.serial);
            extraInfo.put("timestamp", order.timestamp);
            extraInfo.put("closeLockWay", order.closeLockWay);
            // If the order has no Bluetooth serial or the OS is below API 18, this lookup returns
            // without calling either callback, so the listener never hears back.
            getCurrentLockAsync(new HTWLockGetter.LockFoundCallback() {
                @Override
                public void onSucceed(HTWLock htwLock) {
                    htwLock.closeLock(new OnTasksListener() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            RideBizUtil.reportBleCmdSuccess("bike",
                                    order.bikeId,
                                    102,
                                    extraInfo);
                        }

                        @Override
                        public void onFail(BleResponse response) {
                            if (listener != null) {
                                listener.onFail(response);
                            }
                            RideBizUtil.reportBleCmdFailure("bike",
                                    order.bikeId,
                                    102,
                                    response, extraInfo);
                        }
                    });
                }

                @Override
                public void onFail(BleResponse response) {
                    if (listener != null) {
                        listener.onFail(response);
                    }
                }
            });
            // Runs as soon as the lookup is scheduled, before any lock is found, so a result
            // report is sent even when the close later fails or never completes.
            RideBizUtil.reportBleCmdResult("bike",
                    order.bikeId,
                    102,
                    extraInfo);
        }
    }


    /**
     * Resolves the current order's lock, first from LockKit's cache and otherwise through an
     * HTWLockGetter lookup; successful lookups also become mCurrentLock.
     */
    public void getCurrentLockAsync(final HTWLockGetter.LockFoundCallback callback) {
        // The cache is queried twice; the second call repeats the lookup and, on a hit, assigns
        // mCurrentLock again.
        if (getCurrentDevice() != null) {
            callback.onSucceed(getCurrentDevice());
            return;
        }
        BlueTooth device = BikeOrderManager.getInstance().getCurrentOrder().bluetooth;
        // Returns without calling the callback, so callers waiting on it get no answer when the
        // order lacks a Bluetooth serial.
        if (device == null || TextUtils.isEmpty(device.bluetoothSn)) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", device.bluetoothSn);
        bundle.putString("encrypt_key", device.bluetoothKey);
        bundle.putString("open_pwd", device.bluetoothPassword);
        bundle.putInt("open_lock_number", BikeOrderManager.getInstance().getCurrentOrder().serial);
        HTWLockGetter htwLockGetter = new HTWLockGetter();
        // Uses the same 10 * 1000 value as the pre-scan duration.
        htwLockGetter.setParam(10 * 1000, true);
        htwLockGetter.getLock(bundle, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock htwLock) {
                // Stored before the caller is notified, so code run from the callback already sees
                // the new current lock.
                mCurrentLock = htwLock;
                callback.onSucceed(htwLock);
            }

            @Override
            public void onFail(BleResponse response) {
                callback.onFail(response);
            }
        });


    }

    /**
     * Works like getCurrentLockAsync but for any given order; the lock type is not put into the
     * bundle.
     */
    public void getLockAsync(final HTOrder order, final HTWLockGetter.LockFoundCallback callback) {
        // getDeviceForOrder returns null for a null order, so the explicit null check below is
        // still reached safely.
        if (getDeviceForOrder(order) != null) {
            callback.onSucceed(getDeviceForOrder(order));
            return;
        }
        if (order == null) {
            return;
        }
        BlueTooth device = order.bluetooth;
        if (device == null || TextUtils.isEmpty(device.bluetoothSn)) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", device.bluetoothSn);
        bundle.putString("encrypt_key", device.bluetoothKey);
        bundle.putString("open_pwd", device.bluetoothPassword);
        bundle.putInt("open_lock_number", order.serial);
        HTWLockGetter htwLockGetter = new HTWLockGetter();
        htwLockGetter.setParam(10 * 1000, true);
        htwLockGetter.getLock(bundle, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock htwLock) {
                mCurrentLock = htwLock;
                callback.onSucceed(htwLock);
            }

            @Override
            public void onFail(BleResponse response) {
                callback.onFail(response);
            }
        });


    }

    /**
     * Used only by preConnect; the bundle carries just the serial, without the encryption key,
     * password or lock number.
     */
    private void getLockForPreConnect(final String bluetoothSn, final HTWLockGetter.LockFoundCallback callback) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothSn);
        HTWLockGetter htwLockGetter = new HTWLockGetter();
        htwLockGetter.setParam(10 * 1000, true);
        htwLockGetter.getLock(bundle, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(HTWLock htwLock) {
                // Even a pre-connect lookup replaces mCurrentLock, so pre-connecting another bike
                // changes which lock later calls fall back on.
                mCurrentLock = htwLock;
                callback.onSucceed(htwLock);
            }

            @Override
            public void onFail(BleResponse response) {
                callback.onFail(response);
            }
        });


    }

    /**
     * Synchronous variant: it returns a cached lock or builds one from the scan request without
     * starting a scan, and returns null in each of the early-exit cases.
     */
    public HTWLock getLockNoScanner(HTOrder order) {
        if (getDeviceForOrder(order) != null) {
            return getDeviceForOrder(order);
        }

        if (order == null) {
            return null;
        }

        BlueTooth device = order.bluetooth;
        // Like the async lookups, this method checks the order's bluetooth for null before
        // reading its serial.
        if (device == null || TextUtils.isEmpty(device.bluetoothSn)) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", device.bluetoothSn);
        bundle.putString("encrypt_key", device.bluetoothKey);
        bundle.putString("open_pwd", device.bluetoothPassword);
        // The bundle lacks open_lock_number, unlike the async lookups; the request is created only
        // to build the lock.
        HTWLockScanRequest htwLockScanRequest = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.bltServerUUID});
        // Whatever getLockNoScanner returns, including null, replaces the current lock.
        mCurrentLock = htwLockScanRequest.getLockNoScanner();
        return mCurrentLock;
    }

    /**
     * Looks only at LockKit's cache for the current order and starts no scan or connection.
     */
    public HTWLock getCurrentDevice() {
        return getDeviceForOrder(BikeOrderManager.getInstance().getCurrentOrder());
    }

    /**
     * Returns null for a missing order, missing Bluetooth data or an empty serial, and also when
     * the cached entry is not an HTWLock.
     */
    public HTWLock getDeviceForOrder(HTOrder order) {
        if (order == null || order.bluetooth == null) {
            return null;
        }
        BlueTooth device = order.bluetooth;
        if (TextUtils.isEmpty(device.bluetoothSn)) {
            return null;
        }
        ILock iLock = LockKit.getLockCache(device.bluetoothSn);
        if (iLock instanceof HTWLock) {
            // A cache hit has the side effect of making that lock the current lock.
            mCurrentLock = (HTWLock) iLock;
            AmmoxTechService.getLogService().logd("bluetooth", "lock cache hint ->" + device.bluetoothSn);
            return mCurrentLock;
        }
        return null;
    }
    /** ------------------------------------------分割线 scan task end-----------------------------------------**/

    public DConnectConfig getDirectlyConnectConfig() {
        return dConnectConfig;
    }

    /**
     * Lets callers override the value the pre-scan callback keeps up to date.
     */
    public void setBTBroken(boolean mBTBroken) {
        this.mBTBroken = mBTBroken;
    }

    public boolean isBTBroken() {
        return mBTBroken;
    }

    /**
     * 拿蓝牙设备号
     */
    public void getLockIdByMac(List<BleDevice> deviceList, HttpCallback<RelyOnLockIdResp> callback) {
        // The device list is handed to the request; the server's answer, or its failure, arrives
        // only through the given callback.
        RelyOnLockIdReq req = new RelyOnLockIdReq();
        req.setMacStr(deviceList);
        AmmoxBizService.getKopService().performRequest(req, callback);
    }

    /**
     * Runs through AsyncUtils so the connected-device query stays off the caller's thread; a trace
     * is sent only when at least one device is connected.
     */
    public void startTraceConnectedDevice() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isEnable = EasyBle.isBleEnable();
                if (isEnable) {
                    List<BluetoothDevice> bluetoothDeviceList = EasyBle.getConnectedDevices(GlobalContext.getContext());
                    if (!CollectionUtil.isEmpty(bluetoothDeviceList)) {
                        BikeTrace.buildOrderInfo("bike_bluetooth_get_connect_device")
                                .addParams("number", bluetoothDeviceList.size())
                                .send();
                    }
                }
            }
        };
        AsyncUtils.execute(runnable);
    }

    private void initBluetoothOperationTrace() {
        // One listener is registered for every HTWLock task, so each success or failure is
        // reported under the same trace name with type 1.
        LockKit.setHTWOnTraceTaskListener(new HTWLock.OnTraceTaskListener() {

            // Shared by every task this listener sees and overwritten at each task start, so
            // durations are measured from the most recent start.
            private long mStartTime;

            @Override
            public void onTraceTaskStart(IBleTask task, HTWLock lock) {
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void onTraceTaskSuccess(IBleTask task, HTWLock lock) {
                if (task == null
                        || lock == null) {
                    return;
                }
                // Falls back to an empty serial when the lock has no argument bundle.
                String modelId = "";
                Bundle bundle = lock.getArgument();
                if (bundle != null) {
                    modelId = bundle.getString("ble_id");
                }
                // spend_time is end minus start: a task started at 1000 ms and ending at 1450 ms
                // reports 450 ms.
                long endTime = System.currentTimeMillis();
                RideTrace.newBuilder("tech_qj_didi_bluetooth_operation_bt")
                        .addParams("type", 1)
                        .addParams("process", 1) // 1 成功 2失败
                        .addParams("sn", modelId)
                        .addParams("name", task.getName())
                        .addParams("start_time", mStartTime)
                        .addParams("end_time", endTime)
                        .addParams("spend_time", (endTime - mStartTime))
                        .send();
            }

            @Override
            public void onTraceTaskFail(IBleTask task, HTWLock lock, BleResponse bleResponse) {
                // Unlike the success path, a failure also needs a response, because its code and
                // message are reported.
                if (task == null
                        || lock == null
                        || bleResponse == null) {
                    return;
                }
                String modelId = "";
                Bundle bundle = lock.getArgument();
                if (bundle != null) {
                    modelId = bundle.getString("ble_id");
                }
                // Extra error data is turned into text only when the response carries some;
                // otherwise an empty string is sent.
                String error = "";
                Object data = bleResponse.getData();
                if (data != null) {
                    error = data.toString();
                }
                long endTime = System.currentTimeMillis();
                RideTrace.newBuilder("tech_qj_didi_bluetooth_operation_bt")
                        .addParams("type", 1)
                        .addParams("process", 2) // 1 成功 2失败
                        .addParams("sn", modelId)
                        .addParams("name", task.getName())
                        .addParams("start_time", mStartTime)
                        .addParams("end_time", endTime)
                        .addParams("spend_time", (endTime - mStartTime))
                        .addParams("error_code", bleResponse.code)
                        .addParams("error_msg", bleResponse.msg)
                        .addParams("error_extra", error)
                        .send();
            }
        });
    }

    /**
     * Sends commands through OpenBleManager; only orders that support Bluetooth proceed.
     */
    private void openLockByOpenBle(final Context context, final HTWUnLockViewModel model) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (!order.isSupportBluetooth()) {
            return;
        }
        // For unlockType 2 the lock's time is synced first, and the open command follows whether
        // the sync succeeds or fails.
        if (order.unlockType == 2) {
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.SYNC_TIME;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                @Override
                public void onSuccess(CmdResult result) {
                    startOpenLockByOpenBle(context, model);
                }

                @Override
                public void onFail(CmdError error) {
                    startOpenLockByOpenBle(context, model);
                }
            });
        } else {
            startOpenLockByOpenBle(context, model);
        }
    }

    /**
     * Builds the open-lock command from the current order's serial number and Bluetooth serial.
     */
    private void startOpenLockByOpenBle(final Context context, final HTWUnLockViewModel model) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        Map<String, Object> params = new HashMap<>();
        params.put("serialNo", order.serial);
        CmdConfig cmdConfig = new CmdConfig();
        cmdConfig.bleCmd = BleCmdEnum.OPEN_LOCK;
        cmdConfig.params = params;
        cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
        OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
            @Override
            public void onSuccess(CmdResult result) {
                // postValue is used because the callback may arrive off the main thread; observers
                // of the view model receive SUCCESS.
                model.getOpenLockResult().postValue(com.didi.bike.htw.data.common.Result.SUCCESS);
                // A fresh ScanStrategy is created just to run its open-BLE success handling; the
                // strategy field set by openLockByBle is not used here.
                AbsOpenLockStrategy strategy = new ScanStrategy(context);
                strategy.onUnlockSuccessByOpenBle();
            }

            @Override
            public void onFail(final CmdError error) {
            }
        });
    }

    private void initOpenBleCmdLog() {
    }

    /**
     * Looks up the lock and connects it ahead of time; a failed lookup is ignored and a failed
     * connect is only logged.
     */
    public void preConnect(final String bluetoothSn) {
        getInstance().getLockForPreConnect(bluetoothSn, new HTWLockGetter.LockFoundCallback() {
            @Override
            public void onSucceed(final HTWLock htwLock) {

                htwLock.connect(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        // Only a successful connect puts the lock into the cache, keyed by the
                        // serial passed in.
                        mPreConnectCache.put(bluetoothSn, htwLock);
                        LogUtils.d("mPreConnectCache hit");
                    }

                    @Override
                    public void onFail(BleResponse response) {
                        LogUtils.d("mPreConnectCache fail");
                    }
                });
            }

            @Override
            public void onFail(BleResponse response) {

            }
        });
    }

    /**
     * Every cached lock is destroyed before the map is cleared, so no pre-connected lock stays
     * connected after this call.
     */
    public void destroyPreConnect() {
        for (Map.Entry<String, HTWLock> lock : mPreConnectCache.entrySet()) {
            if (lock != null && lock.getValue() != null) {
                lock.getValue().destroy();
            }
        }
        mPreConnectCache.clear();
    }

    /**
     * The key must be the same serial used with preConnect; the result is null when nothing was
     * cached for it.
     */
    public HTWLock getPreLockCache(String macAddress) {
        return mPreConnectCache.get(macAddress);
    }

    /**
     * Reports the lock's position through the callback, either from an OpenBleManager command or
     * from an HTWLock read; the callback may be null.
     */
    public void getLockLatLng(final RideLockLatLngCallback callback) {
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        if (order.isSupportBluetooth() && BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.GET_LAT_LNG;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                @Override
                public void onSuccess(CmdResult result) {
                    // Missing data or an empty lat or lng string is reported as failure code -1
                    // before any parsing happens.
                    if (result.data == null) {
                        if (callback != null) {
                            callback.onFail(-1, "result data is null");
                        }
                        return;
                    }
                    String sLat = result.data.get("lat");
                    String sLng = result.data.get("lng");
                    if (TextUtils.isEmpty(sLat) || TextUtils.isEmpty(sLng)) {
                        if (callback != null) {
                            callback.onFail(-1, "lat or lng is empty");
                        }
                        return;
                    }
                    double lat = 0.0d;
                    double lng = 0.0d;
                    // gpsInfoType is optional; when it is absent the location type stays 0.
                    int locationType = 0;
                    try {
                        lat = Double.parseDouble(sLat);
                        lng = Double.parseDouble(sLng);
                        String sLocationType = result.data.get("gpsInfoType");
                        if (!TextUtils.isEmpty(sLocationType)) {
                            locationType = Integer.parseInt(sLocationType);
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e.toString());
                    }
                    LogUtils.d(TAG, "get lat lng success, lat: " + lat + ", lng: " + lng + ", locationType: " + locationType);
                    if (callback != null) {
                        RideLockLatLng rideLockLatLng = new RideLockLatLng(lat, lng, locationType);
                        callback.onSuccess(rideLockLatLng);
                    }
                }

                @Override
                public void onFail(CmdError error) {
                    if (callback != null) {
                        callback.onFail(error.code, error.msg);
                    }
                }
            });
        } else {
            getInstance().getCurrentLockAsync(new HTWLockGetter.LockFoundCallback() {
                @Override
                public void onSucceed(final HTWLock htwLock) {
                    // getLatLng fills the lock's lat, lng and locationType fields, which are read
                    // only after the listener reports success.
                    htwLock.getLatLng(new OnTasksListener() {
                        @Override
                        public void onSuccess() {
                            BikeTrace.buildOrderInfo("bike_bluetooth_get_lat_lng")
                                    .addParams("vLat", String.valueOf(htwLock.lat))
                                    .addParams("vLng", String.valueOf(htwLock.lng))
                                    .send();
                            LogUtils.d(TAG, "get lat lng success, lat: " + htwLock.lat + ", lng: " + htwLock.lng + ", locationType: " + htwLock.locationType);
                            if (callback != null) {
                                RideLockLatLng lockLatLng = new RideLockLatLng(htwLock.lat, htwLock.lng, htwLock.locationType);
                                callback.onSuccess(lockLatLng);
                            }
                        }

                        @Override
                        public void onFail(BleResponse response) {
                            if (callback != null) {
                                callback.onFail(response.code, response.msg);
                            }
                        }
                    });
                }

                @Override
                public void onFail(BleResponse response) {
                    if (callback != null) {
                        callback.onFail(response.code, response.msg);
                    }
                }
            });
        }
    }

    /**
     * Delivers the lock's RSSI through the callback, which must not be null because every branch
     * calls it directly.
     */
    public void getLockRssi(long scanTimeout, final RideLockRssiCallback callback) {
        // Fails at once with the library's disabled response when the adapter is off, before the
        // order is even read.
        if (!EasyBle.isBleEnable()) {
            LogUtils.e(TAG, "ble is disable");
            BleResponse response = BleResponse.BLE_BLE_DISABLE;
            callback.onFailure(response.code, response.msg);
            return;
        }
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        // An order without Bluetooth support fails with code -1 on both routes.
        if (order == null || !order.isSupportBluetooth()) {
            LogUtils.e(TAG, "lock is not support ble");
            callback.onFailure(-1, "锁不支持蓝牙能力");
            return;
        }
        if (BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.GET_RSSI;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            cmdConfig.scanTimeout = scanTimeout;
            OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                @Override
                public void onSuccess(CmdResult result) {
                    int rssi;
                    try {
                        // A missing or non-numeric rssi value (a null data map included) is caught
                        // and reported as a -1 failure instead of crashing the callback.
                        rssi = Integer.parseInt(result.data.get("rssi"));
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e.toString());
                        callback.onFailure(-1, "获取Rssi失败");
                        return;
                    }
                    LogUtils.d(TAG, "lock rssi: " + rssi);
                    callback.onSuccess(rssi);
                }

                @Override
                public void onFail(CmdError error) {
                    LogUtils.e(TAG, "get rssi failure, code: " + error.code + ", msg: " + error.msg);
                    callback.onFailure(error.code, error.msg);
                }
            });
        } else {
            // A live RSSI read needs a cached lock whose request is connected and has a GATT;
            // without all three the lock is scanned for instead.
            HTWLock lock = getCurrentDevice();
            if (lock == null
                    || !lock.getRequest().isConnect()
                    || EasyBle.getGatt(lock.getRequest()) == null) {
                LogUtils.d(TAG, "lock is not connected");
                Bundle bundle = new Bundle();
                bundle.putString("ble_id", order.bluetooth.bluetoothSn);
                bundle.putString("encrypt_key", order.bluetooth.bluetoothKey);
                bundle.putString("open_pwd", order.bluetooth.bluetoothPassword);
                bundle.putInt("open_lock_number", order.serial);
                // The scan request carries the full bundle, so a lock found by it can be reported
                // straight from its advertisement RSSI.
                final HTWLockScanRequest request = new HTWLockScanRequest(bundle, new UUID[]{NokeLockConfig.bltServerUUID});
                request.callback = new BleScanCallback<HTWLock>() {
                    @Override
                    public void onScanFounded(HTWLock lock) {
                        // The scan is stopped on the first match, so the callback receives one
                        // value.
                        EasyBle.stopScan(request);
                        LogUtils.d(TAG, "lock rssi: " + lock.getRssi());
                        callback.onSuccess(lock.getRssi());
                    }

                    @Override
                    public void onScanTimeout() {
                        LogUtils.d(TAG, "scan timeout");
                        // The lock may have connected while the scan ran, so the connection is
                        // checked again and the RSSI is read over GATT before a timeout is
                        // reported.
                        HTWLock lock = getCurrentDevice();
                        if (lock == null
                                || !lock.getRequest().isConnect()
                                || EasyBle.getGatt(lock.getRequest()) == null) {
                            BleResponse response = BleResponse.SCAN_TIMEOUT;
                            callback.onFailure(response.code, response.msg);
                        } else {
                            getLockRssiWhenConnected(lock, callback);
                        }
                    }

                    @Override
                    public void onScanInterrupt(BleResponse response) {
                        LogUtils.d(TAG, "scan interrupt");
                        // Same re-check as the timeout path, but the interrupt's own response is
                        // reported when no connected lock exists.
                        HTWLock lock = getCurrentDevice();
                        if (lock == null
                                || !lock.getRequest().isConnect()
                                || EasyBle.getGatt(lock.getRequest()) == null) {
                            callback.onFailure(response.code, response.msg);
                        } else {
                            getLockRssiWhenConnected(lock, callback);
                        }
                    }
                };
                // Uses the caller's scanTimeout, which is also what the open-BLE route passes in
                // its command.
                EasyBle.startScan(request, scanTimeout);
            } else {
                getLockRssiWhenConnected(lock, callback);
            }
        }
    }

    /**
     * Reads RSSI over an open GATT connection; the connection check is repeated because the
     * caller's check and this read are separate steps.
     */
    private void getLockRssiWhenConnected(final HTWLock lock, final RideLockRssiCallback callback) {
        final BluetoothGatt bluetoothGatt = EasyBle.getGatt(lock.getRequest());
        if (lock.getRequest().isConnect()
                && bluetoothGatt != null) {
            LogUtils.d(TAG, "lock is connected");
            // The listener is registered before readRemoteRssi is called, so a result that arrives
            // quickly is not missed.
            lock.getRequest().addConnectCallback(new ConnectCallback() {
                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    // Removed on the first RSSI result, so the callback fires once and later reads
                    // by other code do not reach it.
                    lock.getRequest().removeConnectCallback(this);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        LogUtils.d(TAG, "lock rssi: " + rssi);
                        // GATT callbacks arrive off the main thread, so both outcomes are handed
                        // to the main thread before the caller's callback runs.
                        UIThreadUtil.doOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(rssi);
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "read rssi failure");
                        UIThreadUtil.doOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, "读取Rssi失败");
                            }
                        });
                    }
                }
            });
            bluetoothGatt.readRemoteRssi();
        } else {
            LogUtils.e(TAG, "lock is not connected");
            callback.onFailure(-1, "锁未连接");
        }
    }

    /**
     * Sets the lock's return status for outTime; the callback may be null.
     */
    public void setReturnStatus(final int outTime, final RideLockCallback<Boolean> callback) {
        // Rejects zero or negative values before any order lookup: outTime 0 reports failure -1
        // "param error".
        if (outTime <= 0) {
            LogUtils.e(TAG, "outTime <= 0");
            if (callback != null) {
                callback.onFailure(-1, "param error");
            }
            return;
        }
        final HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        // This is the reverse of the open-BLE check used elsewhere: the HTWLock route runs when
        // either Bluetooth support or the feature flag is missing.
        if (!order.isSupportBluetooth() || !BikeApollo.getFeature(RideShouldUseOpenBluetoothApollo.class).allow()) {
            // Command 1003 is reported as soon as the lookup starts; success or failure is
            // reported again once the lock answers.
            RideBizUtil.reportBleCmdResult("bike", order.bikeId, 1003, null);
            getInstance().getCurrentLockAsync(new HTWLockGetter.LockFoundCallback() {
                @Override
                public void onFail(BleResponse response) {
                    RideBizUtil.reportBleCmdFailure("bike", order.bikeId, 1003, response, null);
                    if (callback != null) {
                        callback.onFailure(response.code, response.msg);
                    }
                }

                @Override
                public void onSucceed(HTWLock htwLock) {
                    htwLock.setReturnStatus(new OnTasksListener() {
                        @Override
                        public void onSuccess() {
                            RideBizUtil.reportBleCmdSuccess("bike", order.bikeId, 1003, null);
                            if (callback != null) {
                                callback.onSuccess(true);
                            }
                        }

                        @Override
                        public void onFail(BleResponse response) {
                            RideBizUtil.reportBleCmdFailure("bike", order.bikeId, 1003, response, null);
                            if (callback != null) {
                                callback.onFailure(response.code, response.msg);
                            }
                        }
                    }, outTime);
                }
            });
        } else {
            // The open-BLE route passes outTime as a command parameter and sends no 1003 reports.
            Map<String, Object> params = new HashMap<>();
            params.put("outTime", outTime);
            CmdConfig cmdConfig = new CmdConfig();
            cmdConfig.bleCmd = BleCmdEnum.SET_RETURN_STATUS;
            cmdConfig.params = params;
            cmdConfig.bluetoothSn = order.bluetooth.bluetoothSn;
            OpenBleManager.getInstance().sendCmd(cmdConfig, new CmdCallback() {
                @Override
                public void onSuccess(CmdResult result) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFail(CmdError error) {
                    if (callback != null) {
                        callback.onFailure(error.code, error.msg);
                    }
                }
            });
        }
    }
}
