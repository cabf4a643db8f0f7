/*
 * Drives an e-bike unlock along two paths that end in the same LiveData outputs: server status
 * queries and a Bluetooth scan, connect and command sequence. Status queries come from the polling
 * task, from push events and from the dialog path, and they post either Result2.SUCCESS or a
 * LockFailedState. The Bluetooth path scans for the order's device, runs the lock command, reports
 * the command result, then sends the unlock report, which ends in resetUnlockState on success. The
 * scanning flag is shared across the scan and lock callbacks, and timeoutTask lives on the
 * main-thread handler. onCleared undoes what the constructor and polling set up.
 */
package com.didi.bike.ebike.biz.unlock;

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
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.task.BleTask;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.ebike.biz.unlock.model.IntWrapper;
import com.didi.bike.ebike.biz.unlock.model.LockFailedState;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.LockOperationResult;
import com.quavinex.blackhorse.data.unlock.UnlockReportReq;
import com.didi.bike.ebike.data.unlock.UnlockStatusReq;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.htw.data.unlock.UnlockReportRMPReq;
import com.didi.bike.push.PushStatusCallback;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.handler.MainThreadHandler;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class UnlockingViewModel extends BaseViewModel {
    /**
     * Delay schedule in milliseconds, handed to the event service when status polling is
     * registered under "unlock_status".
     */
    private static final long[] pollIntervals = {1000, 2000, 2000, 2000, 2000, 4000};
    /**
     * Receives Result2.SUCCESS only, and only from resetUnlockState.
     */
    private BHLiveData<Result2> statusData = newLiveData();
    /**
     * Receives a default LockFailedState from timeoutTask, or a failed state with the server's
     * code and content from queryUnlockStatus.
     */
    private BHLiveData<LockFailedState> unlockResult = newLiveData();
    private BHLiveData<IntWrapper> dialogData = newLiveData();
    private BHLiveData<Boolean> loadingData = newLiveData();
    /**
     * Fires only when a delay set by scheduleTimeout runs out without being removed; it posts a
     * LockFailedState with no fields set and stops polling.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            unlockResult.postValue(new LockFailedState());
            stopStatusPolling();
        }
    };
    private MainThreadHandler handler = new MainThreadHandler();
    /**
     * Set true just before a scan starts. It is cleared on scan timeout, on scan error, and when
     * the lock task errors or its queue empties. While it is true, startBluetoothUnlock returns at
     * once.
     */
    private boolean scanning;    // 防止进入多次

    public UnlockingViewModel() {
        scanning = false;
        // Registers the push listener so that pushes trigger status queries; onCleared removes it.
        BizServices.getOrder().addListener(eventListener);
    }

    @Override
    protected void onCleared() {
        BizServices.getOrder().removeListener(eventListener);
        // Polling and the pending timeout are both stopped here so that neither can post to
        // LiveData after the model is cleared.
        stopStatusPolling();
        cancelTimeout();
        super.onCleared();
    }

    public void startStatusPolling() {
        // A new task is created on each call; start and stop both use the same "unlock_status"
        // key.
        StatusQueryTask task = new StatusQueryTask();
        TechServices.getEventService().register("unlock_status", task, pollIntervals, false);
        TechServices.getEventService().start("unlock_status");
    }

    //showDialog 表示查询失败时是否需要通过弹窗提示结果
    public void queryUnlockStatus(final boolean showDialog){
        // Both ids come from the current order held by BHOrderManager.
        UnlockStatusReq req = new UnlockStatusReq();
        req.bikeId = BHOrderManager.getInstance().getCurrentBikeId();
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        BizServices.getKop().request(req, new KopCallback<LockOperationResult>() {
            @Override
            public void onSuccess(LockOperationResult result) {
                // A pending operation is handled like a success: resetUnlockState posts SUCCESS
                // and stops polling and the timeout.
                if (result.isOprPending()) {
                    resetUnlockState();
                } else if (showDialog) {
                    LockFailedState failedState = new LockFailedState();
                    failedState.failed = true;
                    failedState.code = result.failCode;
                    failedState.content = result.content;
                    unlockResult.postValue(failedState);
                } else {
                    // On the silent path, only a finished operation is posted as a failure, and it
                    // ends polling and the timeout. Other results post nothing.
                    if (result.isOprFinished()) {
                        LockFailedState failedState = new LockFailedState();
                        failedState.failed = true;
                        failedState.code = result.failCode;
                        failedState.content = result.content;
                        unlockResult.postValue(failedState);
                        stopStatusPolling();
                        cancelTimeout();
                    }
                    // The remaining wait is in seconds and re-arms the timeout; for example, 15
                    // becomes a 15000 ms delay.
                    if (result.leftWaitingTime > 0) {
                        scheduleTimeout(result.leftWaitingTime);
                    }
                }
            }

            @Override
            public void onFailure(int code, String err) {
                // Request failures post a bare failed state on the dialog path only; a failed
                // silent query posts nothing.
                if (showDialog) {
                    LockFailedState failedState = new LockFailedState();
                    failedState.failed = true;
                    unlockResult.postValue(failedState);
                }
            }
        });
    }

    public void stopStatusPolling() {
        TechServices.getEventService().stop("unlock_status");
    }

    private class StatusQueryTask implements Runnable {
        @Override
        public void run() {
            // Each poll runs a silent query, so only a finished operation or a pending result
            // changes the UI.
            queryUnlockStatus(false);
        }
    }

    //收到推送后重新查询开锁状态
    private final ValueListener eventListener = new PushStatusCallback(
            10200001,
            "4353",
            new Consumer<String>() {
                @Override
                public void accept(String s) {
                    // The pushed string is ignored; the push only triggers a silent query.
                    queryUnlockStatus(false);
                }
            });

    //开启蓝牙开锁流程
    public void startBluetoothUnlock(final Context context) {
        RideTrace.track("qj_didi_bluetooth_unlock_process_start_bt");
        // Stamps the flow start into the counters field successCount, using elapsedRealtime. Later
        // spans are measured from it, including total_time in onQueueEmpty.
        EbikeTrace.counters.successCount = SystemClock.elapsedRealtime();

        final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        String bleId = order.deviceId;
        String encryetKey = order.deviceKey;

        // A missing device id or key, or a scan already in flight, ends the call with no scan and
        // no report; the start trace above has already been sent.
        if (TextUtils.isEmpty(bleId) || TextUtils.isEmpty(encryetKey) || scanning) {
            return;
        }

        final Map<String, Object> bundle = new HashMap<>();
        bundle.put("orderId", order.orderId);
        bundle.put("vehicleId", order.bikeId);
        // The first command report goes out before the Bluetooth check and carries no error. The
        // same bundle is reused in the scan reports.
        RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order), bundle);

        //蓝牙未开启时只上报结果，不发起扫描
        if(!EasyBle.isBluetoothEnabled()) {
            RideTrace.track("qj_didi_bluetooth_not_open_bt");
            RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order), BleError.BLUETOOTH_OFF, bundle);
            return;
        }

        // The flag is raised only after the Bluetooth check, so a return because Bluetooth is off
        // leaves it false and a later call can try again.
        scanning = true;
        //构造请求参数
        final Bundle params = new Bundle();
        // Reads the same order fields as bleId and encryetKey, which were checked above.
        params.putString("ble_id", BHOrderManager.getInstance().getCurrentOrder().deviceId);
        params.putString("encrypt_key", BHOrderManager.getInstance().getCurrentOrder().deviceKey);

        //构造蓝牙请求
        final ScanRequest req = new ScanRequest(params);
        req.setStopOnFound(true);
        req.setCallback(new ResultCallback<TbitLock>() {
            // The scan ended without finding the lock.
            @Override
            public void onTimeout() {
                // Clearing the flag lets startBluetoothUnlock scan again after a timed-out scan.
                scanning = false;
                RideTrace.track("qj_didi_bluetooth_scan_fail_bt");

                EbikeTrace.create("ebike_p_unlock_result")
                        .putInt("result", 0)
                        .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                        .report(context);

                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order), BleError.DEVICE_NOT_FOUND, bundle);
                BleScanUploader.uploadScanResults(req.getScanResults());
            }

            @Override
            public void onError(BleError bleError) {
                scanning = false;
                // Cancelled scans and null errors skip the failure trace, but the result trace and
                // the command report still go out, with the error passed through as given.
                if (bleError != BleError.SCAN_CANCELED && bleError != null) {
                    RideTrace.createEvent("qj_didi_bluetooth_scan_fail_bt")
                            .putString("ble_error", bleError.errorCode)
                            .putString("user_phone_system", Build.DISPLAY)
                            .send();
                }
                EbikeTrace.create("ebike_p_unlock_result")
                        .putInt("result", 0)
                        .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                        .report(context);

                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order), bleError, bundle);
                BleScanUploader.uploadScanResults(req.getScanResults());
            }

            @Override
            public void onResult(TbitLock lock) {
                if (lock == null) return;

                // Stamps the found time into failCount. ble_spend_time is then the scan duration;
                // for example, a start at 1000 and a find at 3500 give 2500.
                EbikeTrace.counters.failCount = SystemClock.elapsedRealtime();
                RideTrace.createEvent("qj_didi_bluetooth_scan_succeed_bt")
                        .putLong("ble_spend_time", EbikeTrace.counters.failCount - EbikeTrace.counters.successCount)
                        .send();

                // The scan is stopped as soon as the lock is found, before openLock begins
                // connecting; scan results are uploaded after both calls. (Starting it again here
                // would re-add the request and open the lock once more on every later sighting.)
                EasyBle.stopScan(req);
                openLock(lock, context);
                BleScanUploader.uploadScanResults(req.getScanResults());
            }
        });

        RideTrace.track("qj_didi_bluetooth_scan_start_bt");
        // The scan is given 10000 ms; the outcome arrives through the callbacks above.
        EasyBle.startTimedScan(req, 10000);
    }

    //蓝牙连接，发送指令流程
    private void openLock(final TbitLock lock, final Context context) {
        // Reads the order from RideOrderManager rather than BHOrderManager; with no e-bike order,
        // nothing is sent and the lock is not touched.
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) return;

        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onError(BleError bleError) {
                // On a task error, the flag is cleared and the lock disconnected before the
                // failure is reported with the lock's error.
                scanning = false;
                lock.disconnect();
                if (bleError != null) {
                    RideTrace.createEvent("qj_didi_bluetooth_openlock_fail_bt")
                            .putString("ble_error", bleError.errorCode)
                            .putString("user_phone_system", Build.DISPLAY)
                            .send();
                }
                EbikeTrace.create("ebike_p_unlock_result")
                        .putInt("result", 0)
                        .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                        .report(context);

                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order), bleError, params);
            }

            @Override
            public void onQueueEmpty() {
                // Runs when the lock's task queue has emptied.
                scanning = false;
                lock.disconnect();

                EbikeTrace.counters.timeoutCount = SystemClock.elapsedRealtime();
                // ble_spend_time runs from the connect-done stamp in retryCount to now, and
                // total_time runs from the flow start in successCount.
                RideTrace.createEvent("qj_didi_bluetooth_openlock_succeed_bt")
                        .putLong("ble_spend_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.retryCount)
                        .putLong("total_time", EbikeTrace.counters.timeoutCount - EbikeTrace.counters.successCount)
                        .send();

                // For this command type, the unlock report waits for the command-report response,
                // because that response goes into extendParam.
                if (order.isCmdTypeOne()) {
                    RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order),
                            lock.result, params, new KopCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            //在 extInfo 的副本中加入 cmdResult 后上报
                            JsonObject originalExtInfo = (JsonObject) jsonObject.get("extInfo");
                            // The copy matters because extInfo is a child of jsonObject; adding
                            // jsonObject into the original would nest it inside itself. For
                            // example, {extInfo:{a:1}} yields {a:1, cmdResult:{extInfo:{a:1}}}.
                            JsonObject extInfo = originalExtInfo == null ? new JsonObject() : originalExtInfo.deepCopy();
                            extInfo.add("cmdResult", jsonObject);
                            reportUnlock(context, JsonUtils.toJson(extInfo));
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                } else {
                    // Otherwise the unlock report and the command report are sent together, with
                    // extendParam null.
                    reportUnlock(context, null);
                    RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getBleCommandId(), RideBizUtil.getBikeOrderCode(order),
                            lock.result, params);
                }
            }

            @Override
            public void onTaskDone(BleTask task) {
                super.onTaskDone(task);
                // The connect task stamps retryCount; its ble_spend_time is the connect duration
                // measured from the found time in failCount.
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    EbikeTrace.counters.retryCount = SystemClock.elapsedRealtime();
                    RideTrace.createEvent("qj_didi_bluetooth_connect_succeed_bt")
                            .putLong("ble_spend_time", EbikeTrace.counters.retryCount - EbikeTrace.counters.failCount)
                            .send();
                } else if (TextUtils.equals(task.getTaskName(), "communication")) {
                    RideTrace.track("qj_didi_bluetooth_openlock_start_bt");
                }
            }

            @Override
            public void onTaskBegin(BleTask task) {
                super.onTaskBegin(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_connect_start_bt");
                }
            }

            @Override
            public void onTaskFail(BleTask task) {
                super.onTaskFail(task);
                if (TextUtils.equals(task.getTaskName(), "connect")) {
                    RideTrace.track("qj_didi_bluetooth_connect_fail_bt");
                }
            }
        };

        //走开锁逻辑
        if (order.hasBleCommand()) {
            // The order's command payload is sent as given. Type 101 goes to unlock and 1101 to
            // syncTime; any other type is only logged and no command is sent.
            LockPayload payload = new LockPayload();
            payload.data = order.getBleCommandPayload();
            int type = order.getBleCommandType();
            if (type == 101) {
                lock.unlock(payload, callback);
            } else if (type == 1101) {
                lock.syncTime(payload, callback);
            } else {
                RideLog.d("UnlockingViewModel", "command type error");
            }
        } else {
            // Without a server command, the lock's own unlock is used.
            lock.unlock(callback);
        }
    }

    private void reportUnlock(final Context context, String extendParam) {
        // City, bike and order ids are read when the report is built, not when the lock was
        // opened.
        UnlockReportReq req = new UnlockReportReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.bikeId = BHOrderManager.getInstance().getCurrentBikeId();
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();

        // The wrapped request carries extendParam, which is JSON text or null.
        UnlockReportRMPReq reportRMPReq = new UnlockReportRMPReq(req);
        reportRMPReq.extendParam = extendParam;

        //上报开锁结果
        BizServices.getKop().request(reportRMPReq, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Success traces result 1 and resets the unlock state; failure only traces result
                // 0 and leaves polling running.
                reportUnlockSuccess(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                reportUnlockFailure(context);
            }
        });
    }

    //上报开锁成功埋点并重置状态
    private void reportUnlockSuccess(final Context context) {
        EbikeTrace.create("ebike_p_unlock_result")
                .putInt("result", 1)
                .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .report(context);

        resetUnlockState();
    }

    private void reportUnlockFailure(final Context context) {
        EbikeTrace.create("ebike_p_unlock_result")
                .putInt("result", 0)
                .putInt("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .report(context);
    }

    private void resetUnlockState() {
        // The posted SUCCESS tells observers the unlock is done; polling and the pending timeout
        // are then ended.
        statusData.postValue(Result2.SUCCESS);
        stopStatusPolling();
        cancelTimeout();
        clearTimeout();
    }

    public BHLiveData<LockFailedState> getUnlockResult() {
        return unlockResult;
    }

    public BHLiveData<IntWrapper> getDialogData() {
        return dialogData;
    }

    /**
     * @param waitingTime 秒数
     */
    public void scheduleTimeout(long waitingTime) {
        // The pending timeout is removed first, so at most one is queued. Zero only clears it; for
        // example, 30 posts timeoutTask 30000 ms later.
        handler.removeCallbacks(timeoutTask);
        if (waitingTime == 0) {
            return;
        }
        handler.postDelayed(timeoutTask, waitingTime * 1000);
    }

    private void cancelTimeout() {
        // Removes timeoutTask in the same way as clearTimeout.
        handler.removeCallbacks(timeoutTask);
    }

    public void clearTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    public BHLiveData<Result2> getStatusData() {
        return statusData;
    }

    public BHLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    public void setLoading(boolean loading) {
        // The value goes out through postValue and reaches observers of getLoadingData.
        loadingData.postValue(loading);
    }
}
