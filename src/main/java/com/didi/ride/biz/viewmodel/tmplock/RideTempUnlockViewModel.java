/*
 * Runs the temporary unlock along three paths. startTempUnlock asks the server to resume, through
 * the rental API or the older TempUnlockReq as RentalApiConfig.useRentalApi selects, and posts the
 * LockResumeInfo or a failure. startBluetoothUnlock scans for the lock, sends the unlock command
 * and reports a success to the server. startStatusQuery polls the server status while a one-shot
 * Timer makes a last query after the wait. waitSeconds is set from the resume reply and read when
 * the timer starts, so that reply should arrive before the status query begins. Results leave only
 * through the four LiveData fields.
 */
package com.didi.ride.biz.viewmodel.tmplock;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.ebike.biz.bluetooth.StatusFlag;
import com.didi.bike.ebike.biz.loop.LoopLockStatus;
import com.didi.bike.ebike.data.lock.LockOprStatusInfo;
import com.didi.bike.ebike.data.lock.LockResumeInfo;
import com.didi.bike.ebike.data.lock.TempUnlock;
import com.didi.bike.ebike.data.lock.TempUnlockReport;
import com.didi.bike.ebike.data.lock.TempUnlockReportReq;
import com.didi.bike.ebike.data.lock.TempUnlockReq;
import com.didi.bike.ebike.data.lock.TempUnlockStatus;
import com.didi.bike.ebike.data.lock.TempUnlockStatusReq;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.ride.biz.RideRetryConfig;
import com.didi.ride.biz.config.RentalApiConfig;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.rental.RideServiceOpenStatusRequest;
import com.didi.ride.biz.data.rental.RideServiceOpenStatusResult;
import com.didi.ride.biz.data.rental.RideServiceResumeRequest;
import com.didi.ride.biz.data.rental.RideServiceResumeResult;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 临时锁车后的临时开锁：请求服务端开锁、蓝牙辅助开锁、轮询开锁结果
 */
public class RideTempUnlockViewModel extends BaseViewModel {

    /** Seconds to wait for the lock to open when the server gives no wait time. */
    private static final int DEFAULT_WAIT_SECONDS = 30;

    /** 服务端同意开锁后下发的蓝牙信息 */
    private final BHLiveData<LockResumeInfo> lockResumeLiveData = newLiveData();

    /** 开锁请求失败 */
    private final BHLiveData<Result2> unlockFailLiveData = newLiveData();

    /** 开锁的最终状态（oprStatus 1 成功） */
    private final BHLiveData<LockOprStatusInfo> lockOprStatusLiveData = newLiveData();

    /** 等待超时仍未开锁：enabled 表示已是重试后的超时，开锁失败 */
    private final BHLiveData<StatusFlag> statusQueryLiveData = newLiveData();

    /**
     * Stored by setBluetoothInfo and startBluetoothUnlock, and read by connectBluetooth;
     * startBluetoothUnlock overwrites it even with null.
     */
    private RideBluetoothInfo bluetoothInfo;

    /**
     * Timeout in seconds from the latest resume reply; it stays 0 until the first reply, and
     * startTimeoutTimer uses DEFAULT_WAIT_SECONDS for any value not above zero.
     */
    private int waitSeconds;

    /**
     * Set by each retryUnlock call and read only when the timeout query finds no final status,
     * where it becomes the posted flag's enabled value.
     */
    private boolean retried;

    /**
     * The one pending timeout; each start cancels the previous one, and null means none is
     * scheduled.
     */
    private Timer timer;

    /**
     * STATUS_UNKNOWN after each startTempUnlock, STATUS_NONE when a status query reports success
     * and STATUS_ON when the Bluetooth report is accepted; the failure status leaves it unchanged.
     */
    private int unlockState = LoopLockStatus.STATUS_UNKNOWN;

    public BHLiveData<LockResumeInfo> getLockResumeLiveData() {
        return lockResumeLiveData;
    }

    public BHLiveData<Result2> getUnlockFailLiveData() {
        return unlockFailLiveData;
    }

    public BHLiveData<LockOprStatusInfo> getLockOprStatusLiveData() {
        return lockOprStatusLiveData;
    }

    /**
     * Same object as getLockOprStatusLiveData, so observers under either name get the same posts.
     */
    public BHLiveData<LockOprStatusInfo> getUnlockStatusLiveData() {
        return lockOprStatusLiveData;
    }

    public BHLiveData<StatusFlag> getStatusQueryLiveData() {
        return statusQueryLiveData;
    }

    /**
     * Same object as getStatusQueryLiveData.
     */
    public BHLiveData<StatusFlag> getUnlockResultLiveData() {
        return statusQueryLiveData;
    }

    public int getUnlockState() {
        return unlockState;
    }

    // ============================ 网络的处理逻辑 ===================================

    /**
     * 调用服务端接口请求临时开锁
     */
    public void requestTempUnlock() {
        // Same as calling startTempUnlock.
        startTempUnlock();
    }

    /**
     * unlockState is reset before anything else. Without a current order nothing is requested and
     * nothing is posted. On success either branch ends in onResumed, which stores the wait and
     * posts the resume info; any failure posts to unlockFailLiveData.
     */
    public void startTempUnlock() {
        unlockState = LoopLockStatus.STATUS_UNKNOWN;
        final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        if (RentalApiConfig.useRentalApi) {
            RideServiceResumeRequest req = new RideServiceResumeRequest();
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            // Same fixed bizType and deviceType as the suspend request of the temporary lock.
            req.bizType = 2;
            req.orderId = order.orderId;
            req.deviceId = order.bikeId;
            req.deviceType = 21;
            BizServices.getKop().request(req, new KopCallback<RideServiceResumeResult>() {
                @Override
                public void onSuccess(RideServiceResumeResult result) {
                    // A reply that arrives but is not succeeded is posted as code -1 with an empty
                    // message, the same way as a network failure.
                    if (result.isSucceeded()) {
                        // The current order object is updated in place before the info is posted,
                        // so later readers of the order see this reply's cmdType and helmet lock
                        // id.
                        order.cmdType = result.cmdType;
                        order.helmetLockId = result.helmetLockId;
                        onResumed(LockResumeInfo.from(result));
                    } else {
                        unlockFailLiveData.postValue(Result2.of(-1, ""));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    unlockFailLiveData.postValue(Result2.of(code, msg));
                }
            });
        } else {
            TempUnlockReq req = new TempUnlockReq();
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            req.bikeId = order.bikeId;
            req.orderId = order.orderId;
            BizServices.getKop().request(req, new KopCallback<TempUnlock>() {
                @Override
                public void onSuccess(TempUnlock unlock) {
                    order.cmdType = unlock.cmdType;
                    order.helmetLockId = unlock.helmetLockId;
                    // The legacy reply is copied field by field so both branches hand onResumed
                    // the same LockResumeInfo shape.
                    LockResumeInfo info = new LockResumeInfo();
                    info.key = unlock.key;
                    info.id = unlock.id;
                    info.type = unlock.type;
                    info.timeout = unlock.timeout;
                    info.cmdType = unlock.cmdType;
                    info.helmetLockId = unlock.helmetLockId;
                    info.bluetoothExtInfo = unlock.bluetoothExtInfo;
                    onResumed(info);
                    TechServices.getLocationService().log("RideTempUnlockViewModel", "requestTempUnlock success");
                }

                @Override
                public void onFailure(int code, String msg) {
                    unlockFailLiveData.postValue(Result2.of(code, msg));
                    TechServices.getLocationService().log("RideTempUnlockViewModel", "requestTempUnlock fail " + msg);
                }
            });
        }
    }

    private void onResumed(LockResumeInfo info) {
        // Example: a timeout of 20 gives a 20 s wait in startTimeoutTimer; a timeout of 0 gives
        // the 30 s default.
        waitSeconds = info.timeout;
        lockResumeLiveData.postValue(info);
    }

    /**
     * 开始轮询开锁状态，并在等待时间后做最后一次查询；retry 表示这已是超时后的重试
     */
    public void startStatusQuery(boolean retry) {
        // retry false starts a first wait; retry true marks a wait after an earlier timeout, whose
        // own timeout then counts as failure.
        retryUnlock(retry);
    }

    /**
     * Stops both the poll and the timeout timer.
     */
    public void cancelStatusQuery() {
        stopUnlockMonitor();
    }

    /**
     * Can be called again to restart, since each of the two starts stops its earlier run first.
     */
    public void retryUnlock(boolean retry) {
        retried = retry;
        startUnlockMonitor();
        startTimeoutTimer();
    }

    public void startUnlockMonitor() {
        // Any earlier loop is stopped first so only one poll runs under this tag.
        stopPolling();
        // Each tick queries with timeout false, so a status that is neither success nor failure
        // just waits for the next tick; the delays between ticks come from
        // RideRetryConfig.retryDelays.
        TechServices.getEventService().register(LoopLockStatus.LOOP_TEMP_UNLOCK_STATUS_TAG, new Runnable() {
            @Override
            public void run() {
                queryUnlockStatus(false);
            }
        }, RideRetryConfig.retryDelays, false);
        TechServices.getEventService().start(LoopLockStatus.LOOP_TEMP_UNLOCK_STATUS_TAG);
    }

    public void stopUnlockMonitor() {
        // Called on cancel, by postOprStatus and by the failure branch, so a final result ends all
        // waiting.
        stopPolling();
        cancelTimeoutTimer();
    }

    private void stopPolling() {
        TechServices.getEventService().stop(LoopLockStatus.LOOP_TEMP_UNLOCK_STATUS_TAG);
    }

    /* 启动临时开锁的超时定时器 */
    public void startTimeoutTimer() {
        cancelTimeoutTimer();
        // Example: waitSeconds 15 schedules 15000 ms, and 0 or a negative value schedules 30000
        // ms; the long multiply keeps the product from overflowing int.
        int seconds = waitSeconds > 0 ? waitSeconds : DEFAULT_WAIT_SECONDS;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, which is why results are posted with postValue.
                TechServices.getLocationService().log("RideTempUnlockViewModel", "tempUnlock timeout run");
                // Polling stops before the last query so no further ticks start after it.
                stopPolling();
                queryUnlockStatus(true);
            }
        }, seconds * 1000L);
    }

    private void cancelTimeoutTimer() {
        if (timer != null) {
            // cancel drops the pending task and ends the timer's thread; purge clears the
            // cancelled tasks.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 查询开锁状态；timeout 为等待超时后的最后一次查询，仍未开锁时发出 StatusFlag
     */
    private void queryUnlockStatus(final boolean timeout) {
        // With no current order the query is skipped and nothing is posted, so a timeout query
        // then posts no flag either.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        if (RentalApiConfig.useRentalApi) {
            RideServiceOpenStatusRequest req = new RideServiceOpenStatusRequest();
            req.bizType = 2;
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            req.orderId = order.orderId;
            req.deviceId = order.bikeId;
            req.deviceType = 21;
            BizServices.getKop().request(req, new KopCallback<RideServiceOpenStatusResult>() {
                @Override
                public void onSuccess(RideServiceOpenStatusResult result) {
                    onUnlockStatus(result.oprStatus, timeout);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed request is passed on as -1, which matches neither final status (1,
                    // 2), so polling goes on or, on the timeout query, the flag is posted.
                    onUnlockStatus(-1, timeout);
                }
            });
        } else {
            TempUnlockStatusReq req = new TempUnlockStatusReq();
            req.bikeId = order.bikeId;
            req.orderId = order.orderId;
            BizServices.getKop().request(req, new KopCallback<TempUnlockStatus>() {
                @Override
                public void onSuccess(TempUnlockStatus status) {
                    onUnlockStatus(status.oprStatus, timeout);
                }

                @Override
                public void onFailure(int code, String msg) {
                    TechServices.getLocationService().log("RideTempUnlockViewModel",
                            String.format("tempUnlock status fail [code:%d msg:%s]", code, msg));
                    onUnlockStatus(-1, timeout);
                }
            });
        }
    }

    /**
     * A final status (1 opened, 2 failed) ends the wait; on the last query anything else posts the
     * flag, which marks a failure only when the wait was already retried.
     */
    private void onUnlockStatus(int oprStatus, boolean timeout) {
        // Example: the timeout query gets a status other than 1 or 2 with retried false, so the
        // flag goes out with enabled false and the caller may retry; with retried true it goes out
        // enabled, a failure. A non-final status outside the timeout query posts nothing.
        if (oprStatus == TempUnlockStatus.UNLOCK_SUCCESS) {
            // The server-confirmed path sets STATUS_NONE, while an accepted Bluetooth report sets
            // STATUS_ON.
            unlockState = LoopLockStatus.STATUS_NONE;
            postOprStatus(oprStatus);
        } else if (oprStatus == TempUnlockStatus.UNLOCK_FAIL) {
            // A reported failure ends waiting at once and posts an enabled flag whatever retried
            // is; no opr status is posted.
            stopUnlockMonitor();
            StatusFlag flag = new StatusFlag();
            flag.enabled = true;
            statusQueryLiveData.postValue(flag);
        } else if (timeout) {
            // The timer task already stopped polling, so after this flag nothing keeps running
            // until a new start.
            StatusFlag flag = new StatusFlag();
            flag.enabled = retried;
            statusQueryLiveData.postValue(flag);
        }
    }

    private void postOprStatus(int oprStatus) {
        // Stopping first means no new poll tick or timeout query starts after a result is posted;
        // both the status query and the Bluetooth report end here.
        stopUnlockMonitor();
        LockOprStatusInfo info = new LockOprStatusInfo();
        info.oprStatus = oprStatus;
        lockOprStatusLiveData.postValue(info);
    }

    // ============================ 蓝牙的处理逻辑 ===================================

    public void setBluetoothInfo(RideBluetoothInfo bluetoothInfo) {
        // Stored for connectBluetooth.
        this.bluetoothInfo = bluetoothInfo;
    }

    /**
     * 用服务端下发的蓝牙信息辅助开锁，并开始等待开锁结果
     */
    public void connectBluetooth() {
        // The status query starts even when the Bluetooth part returns early for missing info, no
        // order or Bluetooth off, so the server status can still finish the unlock.
        startBluetoothUnlock(bluetoothInfo);
        startStatusQuery(false);
    }

    public void startBluetoothUnlock(final RideBluetoothInfo bluetoothInfo) {
        this.bluetoothInfo = bluetoothInfo;
        // Both the key and the serial number are needed to build the scan request.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothKey)
                || TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }
        final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // Shared by every command report of this attempt.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);
        // The same reset code goes into every report of this attempt, including the Bluetooth-off
        // one.
        final int cmdType = RideBizUtil.getBleResetCode(bluetoothInfo);

        // With Bluetooth off, the command is reported as BLUETOOTH_DISABLED and no scan starts;
        // the server unlock and the status query go on.
        if (!EasyBle.isBluetoothEnabled()) {
            RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getOrderIdText(), cmdType,
                    BleError.BLUETOOTH_DISABLED, params);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        // Start of the attempt, used for totalTime in the success trace.
        final long startTime = System.currentTimeMillis();
        final ScanRequest scanRequest = new ScanRequest(bundle);
        scanRequest.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                // The lock was not found in time; the status query still tells whether the
                // server opened it.
                RideLog.d("RideTempUnlockViewModel", "temp unlock scan timeout");
            }

            @Override
            public void onError(BleError error) {
                // Scan errors are reported with the reset code while the status query goes on.
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getOrderIdText(), cmdType, error, params);
            }

            @Override
            public void onSuccess(TbitLock lock) {
                // A scan that succeeds without a lock does nothing further.
                if (lock == null) {
                    return;
                }
                sendUnlockCommand(lock, bluetoothInfo, order, params, startTime);
            }
        });
        // The scan is given up after 10 seconds, as for the temporary lock.
        EasyBle.startTimedScan(scanRequest, 10 * 1000);
        // The start trace goes out as soon as the scan is started, before any result.
        Trace.create("ebike_dev_riding_temp_unlock_ble_start")
                .put("sn", bluetoothInfo.bluetoothSn).send();
    }

    /**
     * Sends the unlock to the lock the scan found. Both callbacks disconnect, and only an emptied
     * command queue counts as Bluetooth success, which reportAssistUnlock then reports to the
     * server. cmdType is computed again from the same info, so it matches the scan's reports.
     */
    private void sendUnlockCommand(final TbitLock lock, final RideBluetoothInfo bluetoothInfo, final BHOrder order,
                                   final Map<String, Object> params, final long startTime) {
        final int cmdType = RideBizUtil.getBleResetCode(bluetoothInfo);
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onError(BleError error) {
                lock.disconnect();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getOrderIdText(), cmdType, error, params);
            }

            @Override
            public void onQueueEmpty() {
                lock.disconnect();
                // totalTime is milliseconds from before the scan to the emptied queue, so it
                // includes scan and connection time.
                Trace.create("ebike_dev_riding_temp_unlock_ble_success").put("sn", bluetoothInfo.bluetoothSn)
                        .put("totalTime", System.currentTimeMillis() - startTime).send();
                RideBizUtil.reportBleCmdResult("ebike", order.bikeId, order.getOrderIdText(), cmdType, params);
                reportAssistUnlock();
            }
        };
        // A command payload sent by the server takes precedence over the lock's default unlock.
        if (bluetoothInfo.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = bluetoothInfo.getDeviceCommandPayload();
            lock.unlock(payload, taskCallback);
        } else {
            lock.unlock(taskCallback);
        }
    }

    /**
     * 上报蓝牙开锁成功；上报成功即视为已开锁
     */
    private void reportAssistUnlock() {
        // The current order is read again at report time; with none, the report is skipped and the
        // outcome is left to the status poll.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        TempUnlockReportReq req = new TempUnlockReportReq();
        req.bikeId = order.bikeId;
        req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
        req.orderId = order.orderId;
        BizServices.getKop().request(req, new KopCallback<TempUnlockReport>() {
            @Override
            public void onSuccess(TempUnlockReport report) {
                // Only an accepted report posts success; a rejected or failed report leaves the
                // result to the status poll and timer, if they are still running.
                if (report.isResultSuccess()) {
                    RideLog.d("RideTempUnlockViewModel", "reportAssistUnlock success");
                    unlockState = LoopLockStatus.STATUS_ON;
                    postOprStatus(TempUnlockStatus.UNLOCK_SUCCESS);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TechServices.getLocationService().log("RideTempUnlockViewModel",
                        String.format("reportAssistUnlock fail[code:%d, msg:%s]", code, msg));
            }
        });
    }
}
