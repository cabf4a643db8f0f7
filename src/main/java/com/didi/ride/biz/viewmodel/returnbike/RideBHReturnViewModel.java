/*
 * Runs the end-of-ride flow for an e-bike. checkServiceEnd asks whether the ride can end, and
 * confirmServiceEnd confirms it and yields the Bluetooth lock data. unlockByBluetooth scans for
 * the lock and sends it a command, and when the command queue drains, finishService ends the
 * service. Meanwhile the lock status is queried from three sources, a timed loop, a one-shot
 * timeout timer and an order push listener, and each of them calls queryLockStatus. failType
 * carries the last reported failure type from the status query into the next confirmation, and
 * release and onCleared stop the loop, the timer and the listener.
 */
package com.didi.ride.biz.viewmodel.returnbike;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.listener.ValueListener;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.lock.LockEmptyInfo;
import com.didi.bike.ebike.data.lock.LockFailInfo;
import com.didi.bike.ebike.data.lock.LockSignalInfo;
import com.didi.bike.ebike.data.lock.LockStatusReq;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.push.PushStatusCallback;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.lock.RideServiceEndCheckReq;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.data.req.RideRMPEndServiceConfirmReq;
import com.didi.ride.biz.data.req.RideRMPServiceFinish;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.ride.biz.manager.RideEBikeReturnScanManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.state.lock.RideLockFailureState;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RideBHReturnViewModel extends AbsRideReturnViewModel {

    /**
     * Delays in milliseconds given to the event service for the status loop: 1 s, then four steps
     * of 2 s, then 4 s, which adds up to 13 seconds over six steps.
     */
    private static final long[] retryIntervals = new long[]{1000L, 2000L, 2000L, 2000L, 2000L, 4000L};

    /**
     * Order push listener. A matching push runs the same non-final status query as a loop tick.
     */
    private final ValueListener eventListener = new PushStatusCallback(10200002, "4353", new Consumer<String>() {

        @Override
        public void accept(String event) {
            onEvent(event);
        }

        public void onEvent(String event) {
            queryLockStatus(false);
        }
    });

    private final BHLiveData<LockFailInfo> lockStatusLiveData = newLiveData();
    private final BHLiveData<LockEmptyInfo> serviceFinishLiveData = newLiveData();
    private final BHLiveData<Boolean> refreshLiveData = newLiveData();

    /**
     * One-shot timer for the final status query; null when none is pending.
     */
    private Timer statusTimer;

    /**
     * The failType from the latest successful status query, 0 until one arrives. It is sent with
     * the confirmation only when showErrorMsg is true.
     */
    private int failType;

    /**
     * This registration is paired with the unregister in onCleared, so the listener stays
     * registered for the whole life of the view model.
     */
    public RideBHReturnViewModel() {
        BizServices.getOrder().register(eventListener);
    }

    @Override
    protected void onCleared() {
        BizServices.getOrder().unregister(eventListener);
        super.onCleared();
    }

    @Override
    boolean useLegacyReturn() {
        return false;
    }

    public BHLiveData<LockFailInfo> getLockStatusLiveData() {
        return lockStatusLiveData;
    }

    public BHLiveData<LockEmptyInfo> getServiceFinishLiveData() {
        return serviceFinishLiveData;
    }

    public BHLiveData<Boolean> getRefreshLiveData() {
        return refreshLiveData;
    }

    /**
     * With no order, the loading shown by the caller is hidden and nothing is sent. Otherwise both
     * outcomes hide the loading: success publishes the check result, and failure shows a generic
     * server error and posts nothing.
     */
    public void checkServiceEnd() {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            hideOrderLoading();
            return;
        }

        RideServiceEndCheckReq request = new RideServiceEndCheckReq();
        request.bizType = 2;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.countyId = RideCountyIdManager.getInstance().getCountyId();
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.stage = 0;

        RideServiceEndCheckReq.RideServiceEndCheckParams params = new RideServiceEndCheckReq.RideServiceEndCheckParams();
        params.eduReduce = 1;
        request.extendParam = JsonUtils.toJson(params);

        BizServices.getKop().request(request, new KopCallback<RideServiceEndCheckResult>() {
            @Override
            public void onSuccess(RideServiceEndCheckResult result) {
                hideOrderLoading();
                endCheckResultLiveData.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideOrderLoading();
                showOperationResult(R.string.ride_server_error);
            }
        });
    }

    /**
     * needForceReturn replaces the order's return place type with -1. The end name is the current
     * value of endNameLiveData, which is null if nothing has been posted to it.
     */
    public void confirmServiceEnd(final boolean needForceReturn, final boolean showErrorMsg) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        RideRMPEndServiceConfirmReq request = new RideRMPEndServiceConfirmReq();
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.countyId = RideCountyIdManager.getInstance().getCountyId();
        request.bizType = 2;
        request.orderId = order.getOrderIdText();
        request.endName = endNameLiveData.getValue();

        RideRMPEndServiceConfirmReq.EndServiceReturnInfo returnInfo = new RideRMPEndServiceConfirmReq.EndServiceReturnInfo();
        returnInfo.parkingSpotReturnScene = order.parkingSpotReturnScene;
        returnInfo.eduReduce = order.eduReduce;
        if (needForceReturn) {
            returnInfo.returnType = -1;
        } else {
            returnInfo.returnType = order.returnPlaceType;
        }
        if (showErrorMsg) {
            returnInfo.lockFailType = failType;
        }

        // Locks picked up by the return scan manager are sent as a JSON list and traced; a null or
        // empty list adds nothing.
        List<LockSignalInfo> scannedInfos = RideEBikeReturnScanManager.getInstance().getScannedLocks();
        if (!CollectionUtils.isEmpty(scannedInfos)) {
            RideTrace.track("qj_didi_riding_bluetoothtransfer_sw");
            returnInfo.nearBluetoothInfoList = JsonUtils.toJson(scannedInfos);
        }

        request.extendParam = JsonUtils.toJson(returnInfo);

        BizServices.getKop().request(request, new KopCallback<RideRMPEndServiceConfirmResp>() {
            @Override
            public void onSuccess(RideRMPEndServiceConfirmResp data) {
                // The helmet lock id and command type from the reply are copied onto the shared
                // order object. A successful reply always posts a retryable state that carries the
                // Bluetooth lock data needed by unlockByBluetooth.
                if (data.otherInfo != null) {
                    order.helmetLockId = data.otherInfo.helmetLockId;
                    order.cmdType = data.otherInfo.cmdType;
                }
                RideLockFailureState lockFailureState = new RideLockFailureState();
                lockFailureState.isRetryable = true;
                lockFailureState.bluetoothInfo = RideBluetoothInfo.fromEndServiceResp(data);
                confirmResultLiveData.postValue(lockFailureState);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Two error codes are posted as their own states without a toast: 880046 as not
                // retryable, and 880015 with isBluetoothOn set. Any other code marks the state as
                // failed with the server message, clears return success and shows the retry toast.
                RideLockFailureState lockFailureState = new RideLockFailureState();
                if (code == 880046) {
                    RideTrace.track("qj_didi_lock_confirmintercept_bt");
                    lockFailureState.isRetryable = false;
                    confirmResultLiveData.postValue(lockFailureState);
                } else if (code == 880015) {
                    lockFailureState.isBluetoothOn = true;
                    confirmResultLiveData.postValue(lockFailureState);
                } else {
                    lockFailureState.failed = true;
                    lockFailureState.errorMessage = msg;
                    confirmResultLiveData.postValue(lockFailureState);
                    returnSuccessLiveData.postValue(false);
                    showReturnFailure();
                }
            }
        });
    }

    /**
     * Any earlier loop under the same tag is cancelled first, so two loops never run together.
     * Each tick makes a non-final query. The loop ends when a query sees status one or two, on the
     * final query, or when the service finishes.
     */
    public void startLockStatusLoop() {
        stopLockStatusLoop();
        TechServices.getEventService().registerArrayLoop("tag_loop_ebike_lock_status", new Runnable() {
            @Override
            public void run() {
                queryLockStatus(false);
            }
        }, retryIntervals, false);
        TechServices.getEventService().startLoop("tag_loop_ebike_lock_status");
    }

    public void stopLockStatusLoop() {
        TechServices.getEventService().cancel("tag_loop_ebike_lock_status");
    }

    /**
     * The city config gives the timeout in seconds, so a value of 30 schedules the final query
     * after 30000 ms. Any earlier timer is cancelled first. The task runs on the Timer's own
     * thread, so its results go out through postValue.
     */
    public void scheduleLockStatusTimeout(Context context) {
        cancelLockStatusTimeout();

        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryLockStatus(true);
            }
        }, BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout * 1000);
    }

    /**
     * Clearing the reference after cancelling means a repeated call does nothing, and a new timer
     * can be scheduled later.
     */
    public void cancelLockStatusTimeout() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }

    /**
     * 锁车
     */
    public void unlockByBluetooth(RideBluetoothInfo bluetoothInfo) {
        // Nothing happens without a key and serial number, or without an order. The command result
        // is reported once up front. If Bluetooth is off, a second report with BLUETOOTH_DISABLED
        // follows and no scan starts.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothKey) || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }

        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(),
                RideBizUtil.getBleStatusCode(bluetoothInfo), params);
        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(),
                    RideBizUtil.getBleStatusCode(bluetoothInfo), BleError.BLUETOOTH_DISABLED, params);
            return;
        }

        RideTrace.track("qj_didi_bluetooth_lock_process_start_bt");
        // Stamps the scan start time in the shared counters; later events subtract these stamps to
        // report the scan, connect and total durations.
        EbikeTrace.counters.successCount = SystemClock.elapsedRealtime();

        // The scan request is built from the lock's serial under ble_id and its key under
        // encrypt_key.
        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);

        final ScanRequest bleScanner = new ScanRequest(bundle);
        bleScanner.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                // A scan timeout is reported as SCAN_TIMEOUT, and whatever the scan did see is
                // still uploaded.
                RideTrace.track("qj_didi_bluetooth_lock_scan_fail_bt");
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleStatusCode(bluetoothInfo),
                        BleError.SCAN_TIMEOUT, params);
                BleScanUploader.uploadScanResults(bleScanner.getScanResults());
            }

            @Override
            public void onError(BleError error) {
                // The trace is skipped for a null or NONE error, but the result report below is
                // sent in every case, including null.
                if (!(error == BleError.NONE || error == null)) {
                    RideTrace.createEvent("qj_didi_bluetooth_lock_scan_fail_bt")
                            .putInt("ble_error", error.code)
                            .putString("user_phone_system", Build.DISPLAY)
                            .send();
                }
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, bluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(bluetoothInfo), error, params);
            }

            @Override
            public void onSuccess(TbitLock lock) {
                // A null lock is ignored, and the scan is left to end on its timer.
                if (lock == null) {
                    return;
                }
                // Stamps the moment the lock was found, so ble_spend_time in this event is the
                // scan duration.
                EbikeTrace.counters.failCount = SystemClock.elapsedRealtime();
                RideTrace.createEvent("qj_didi_bluetooth_lock_scan_succeed_bt")
                        .putLong("ble_spend_time", EbikeTrace.counters.failCount - EbikeTrace.counters.successCount).send();
                // The single-shot scan is done once the lock is found; the lock command connects.
                EasyBle.stopScan(bleScanner);

                // The lock command is sent before the scan results are uploaded.
                sendBluetoothLockCommand(lock, bluetoothInfo);
                BleScanUploader.uploadScanResults(bleScanner.getScanResults());
            }
        });

        RideTrace.track("qj_didi_bluetooth_lock_scan_start_bt");
        // The scan stops after 10 seconds.
        EasyBle.startTimedScan(bleScanner, 10000L);
    }

    /**
     * Reads the order again, and sends nothing if it is gone. The params identify the order and
     * vehicle in every result report.
     */
    private void sendBluetoothLockCommand(final TbitLock lock, final RideBluetoothInfo lockBluetoothInfo) {
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(BleError error) {
                // A task error disconnects the lock and reports the error. finishService is not
                // called on this path, so the return then depends on the status queries.
                lock.disconnect();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, lockBluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(lockBluetoothInfo), error, params);
            }

            @Override
            public void onQueueEmpty() {
                // Once every queued task has run, the service is finished with the server, the
                // lock is disconnected and the lock's own result is reported. ble_spend_time is
                // measured from when the connection finished, and total_time from the start of the
                // scan.
                finishService(lock.lockVersion);
                lock.disconnect();
                EbikeTrace.counters.timeoutCount = SystemClock.elapsedRealtime();
                RideTrace.createEvent("qj_didi_bluetooth_lock_succeed_bt")
                        .putLong("ble_spend_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.retryCount)
                        .putLong("total_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.successCount).send();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, lockBluetoothInfo.getCommandId(),
                        RideBizUtil.getBleStatusCode(lockBluetoothInfo), lock.result, params);
            }

            @Override
            public void onTaskBegin(BleTask task) {
                super.onTaskBegin(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_lock_connect_start_bt");
                }
            }

            @Override
            public void onTaskDone(BleTask task) {
                super.onTaskDone(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    // Stamps when the connection finished, which is the starting point for the
                    // command duration reported in onQueueEmpty.
                    EbikeTrace.counters.retryCount = SystemClock.elapsedRealtime();
                    RideTrace.createEvent("qj_didi_bluetooth_lock_connect_succeed_bt")
                            .putLong("ble_spend_time", EbikeTrace.counters.retryCount - EbikeTrace.counters.failCount).send();
                }
            }

            @Override
            public void onTaskFail(BleTask task) {
                super.onTaskFail(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_lock_connect_fail_bt");
                }
            }
        };

        // A server-supplied command carries a type: 102 sends the payload as a lock command and
        // 1102 as a settings command. Any other type only logs an error, so no task runs and no
        // callback fires. Without a server command, the lock's own lock command is used.
        if (lockBluetoothInfo.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = lockBluetoothInfo.getDeviceCommandPayload();
            int commandType = lockBluetoothInfo.getCommandType();
            if (commandType == 102) {
                lock.lock(payload, callback);
            } else if (commandType == 1102) {
                lock.setSettings(payload, callback);
            } else {
                RideLog.error(logTag, "command type error");
            }
        } else {
            lock.lock(callback);
        }
    }

    /**
     * isLastTime is true for the query from the timeout timer and false for queries from the loop
     * or a push.
     */
    public void queryLockStatus(final boolean isLastTime) {
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        LockStatusReq request = new LockStatusReq();
        request.bikeId = order.bikeId;
        request.orderId = order.orderId;
        RideLog.info(logTag, "lockStatus called, lastTime===" + isLastTime);
        BizServices.getKop().request(request, new KopCallback<LockFailInfo>() {
            @Override
            public void onSuccess(LockFailInfo data) {
                RideLog.info(logTag, "lockStatus success, oprStatus===" + data.oprStatus);
                // failType is updated from every successful reply, final or not.
                failType = data.failType;
                // The final query always posts and ends polling. A reply with status zero is first
                // rewritten to 3, so observers get the same status as from a failed final query.
                if (isLastTime) {
                    if (data.isOprStatusZero()) {
                        data.oprStatus = 3;
                    }
                    stopLockStatusLoop();
                    lockStatusLiveData.postValue(data);
                } else {
                    // A non-final reply is posted only for status one or two, which also stop the
                    // loop and cancel the timer; any other status waits for the next tick.
                    if (data.isOprStatusOne() || data.isOprStatusTwo()) {
                        stopLockStatusLoop();
                        cancelLockStatusTimeout();
                        lockStatusLiveData.postValue(data);
                    }
                }

                // Runs for final and non-final replies alike: a status two or three reply with no
                // content also shows the retry toast.
                if ((data.isOprStatusTwo() || data.isOprStatusThree()) && data.content == null) {
                    showReturnFailure();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                RideLog.info(logTag, "lockStatus fail, code===" + code + ", msg=" + msg);
                // A failed non-final query is only logged and the loop keeps going. A failed final
                // query posts a made-up status 3 and shows the retry toast.
                if (isLastTime) {
                    stopLockStatusLoop();
                    LockFailInfo lockFailInfo = new LockFailInfo();
                    lockFailInfo.oprStatus = 3;
                    lockStatusLiveData.postValue(lockFailInfo);
                    showReturnFailure();
                }
            }
        });
    }

    /**
     * On success, polling and the timer are stopped and an empty LockEmptyInfo is posted. On
     * failure null is posted, so observers must treat null as a failed finish.
     */
    private void finishService(final String lockVersion) {
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        RideRMPServiceFinish request = new RideRMPServiceFinish();
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.countyId = RideCountyIdManager.getInstance().getCountyId();
        request.orderId = order.getOrderIdText();
        request.bizType = 2;
        BizServices.getKop().request(request, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                stopLockStatusLoop();
                cancelLockStatusTimeout();
                serviceFinishLiveData.postValue(new LockEmptyInfo());
            }

            @Override
            public void onFailure(int code, String msg) {
                serviceFinishLiveData.postValue(null);
            }
        });
    }

    @Override
    public void release() {
        // The base class destroys the return controller, and the loop and timeout timer are
        // stopped here as well. The push listener stays registered until onCleared.
        super.release();

        stopLockStatusLoop();
        cancelLockStatusTimeout();
    }
}
