/*
 * Runs the temporary-lock (pause ride) flow for the current e-bike order. It fetches pre-lock
 * tips, asks the server to suspend the ride, then runs a Bluetooth lock command once a scan finds
 * the lock. It checks the outcome by polling the lock status, with a one-shot query when the
 * timeout timer fires. Each step's outcome is posted to its own BHLiveData from request or
 * Bluetooth callbacks. RentalApiConfig.useRentalApi picks between two request families for the
 * pre-lock, suspend and status calls. The timer, tempLockFlag and lockState are shared across
 * these calls: a terminal status or a successful assist report stops both the poll and the timer.
 */
package com.didi.ride.biz.viewmodel.tmplock;

import android.content.Context;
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
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.lock.command.scan.ScanRequest;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.ebike.biz.bluetooth.BluetoothState;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.loop.LoopLockStatus;
import com.didi.bike.ebike.data.lock.LockCheckInfo;
import com.didi.bike.ebike.data.lock.LockCloseStatus;
import com.didi.bike.ebike.data.lock.TempLockReportReq;
import com.didi.bike.ebike.data.lock.TempLockReq;
import com.didi.bike.ebike.data.lock.TempLock;
import com.didi.bike.ebike.data.lock.TempLockStatusReq;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.RideRetryConfig;
import com.didi.ride.biz.config.RentalApiConfig;
import com.didi.ride.biz.data.bluetooth.RideBluetoothInfo;
import com.didi.ride.biz.data.rental.RideServiceCloseStatusRequest;
import com.didi.ride.biz.data.rental.RideServiceCloseStatusResult;
import com.didi.ride.biz.data.rental.RideServiceSuspendCheckRequest;
import com.didi.ride.biz.data.rental.RideServiceSuspendCheckResult;
import com.didi.ride.biz.data.rental.RideServiceSuspendRequest;
import com.didi.ride.biz.data.rental.RideServiceSuspendResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.templock.RideReadyTempLockReq;
import com.didi.ride.biz.data.templock.RideTempLockTip;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 暂时停车
 */
public class RideTempLockViewModel extends BaseViewModel {

    /** 临时锁车后的锁车状态 */
    private final BHLiveData<LockCloseStatus> lockStatusLiveData = newLiveData();

    /** 临时锁车结果 */
    private final BHLiveData<BluetoothState> tempLockResultLiveData = newLiveData();

    /** 临时锁车前置信息 */
    private final BHLiveData<Result2<RideTempLockTip>> readyLockLiveData = newLiveData();

    public BHLiveData<Integer> getTempLockCodeLiveData() {
        return tempLockCodeLiveData;
    }

    private final BHLiveData<Integer> tempLockCodeLiveData = newLiveData();

    public BHLiveData<LockCloseStatus> getLockStatusLiveData() {
        return lockStatusLiveData;
    }

    public BHLiveData<BluetoothState> getTempLockResultLiveData() {
        return tempLockResultLiveData;
    }

    public BHLiveData<Result2<RideTempLockTip>> getReadyLockLiveData() {
        return readyLockLiveData;
    }

    /**
     * Holds the single pending timeout; cancelTimeoutTimer clears it, so calling startTimeoutTimer
     * again replaces the pending timeout rather than adding a second one.
     */
    private Timer timer;

    /**
     * Set by requestTempLock and copied as checkAgain into every status that queryLockStatus posts
     * from a server response. It keeps the last value passed in until requestTempLock runs again.
     */
    private boolean tempLockFlag;

    /**
     * 临时停车前准备
     */
    public void queryReadyTempLock() {
        // Without a current order no request is made and readyLockLiveData is not posted at all,
        // so observers get neither success nor failure.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (null == order) {
            return;
        }
        // Both branches end as a Result2 of RideTempLockTip; the rental result is converted with
        // fromSuspendCheck, so observers see one type either way.
        if (RentalApiConfig.useRentalApi) {
            RideServiceSuspendCheckRequest request = new RideServiceSuspendCheckRequest();
            request.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            // bizType 2 and deviceType 21 are the same fixed values sent by requestTempLock and by
            // the rental branch of queryLockStatus.
            request.bizType = 2;
            request.orderId = order.orderId;
            request.deviceId = order.bikeId;
            request.deviceType = 21;
            BizServices.getKop().request(request, new KopCallback<RideServiceSuspendCheckResult>() {
                @Override
                public void onSuccess(RideServiceSuspendCheckResult tip) {
                    readyLockLiveData.postValue(Result2.success(RideTempLockTip.fromSuspendCheck(tip)));
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failures keep the server's code and message inside Result2, so observers
                    // branch on the wrapper rather than on a null tip.
                    readyLockLiveData.postValue(Result2.failure(code, msg));
                }
            });
        } else {
            RideReadyTempLockReq req = new RideReadyTempLockReq();
            req.orderId = order.orderId;
            req.vehicleId = order.bikeId;
            BizServices.getKop().request(req, new KopCallback<RideTempLockTip>() {
                @Override
                public void onSuccess(RideTempLockTip tip) {
                    readyLockLiveData.postValue(Result2.success(tip));
                }

                @Override
                public void onFailure(int code, String msg) {
                    readyLockLiveData.postValue(Result2.failure(code, msg));
                }
            });
        }
    }


    /**
     * 调用服务端接口请求临时锁车
     */
    public void requestTempLock(boolean flag) {
        // The flag is stored before the order check, so later status queries carry it even when no
        // suspend request is sent.
        tempLockFlag = flag;
        final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (null == order) {
            return;
        }
        if (RentalApiConfig.useRentalApi) {
            RideServiceSuspendRequest req = new RideServiceSuspendRequest();
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            req.bizType = 2;
            req.orderId = order.orderId;
            req.deviceId = order.bikeId;
            req.deviceType = 21;
            BizServices.getKop().request(req, new KopCallback<RideServiceSuspendResult>() {
                @Override
                public void onSuccess(RideServiceSuspendResult l) {
                    // A response can arrive through onSuccess yet report an unsuccessful suspend;
                    // that case is posted as a failure with code -1 and an empty message.
                    if (l.isSucceeded()) {
                        // cmdType and helmetLockId are written onto the order object fetched above
                        // before the result is posted.
                        order.cmdType = l.cmdType;
                        order.helmetLockId = l.helmetLockId;
                        // connected=true marks that the server accepted the suspend; bluetoothInfo
                        // is the RideBluetoothInfo type that startBluetoothLock takes.
                        BluetoothState s = new BluetoothState();
                        s.connected = true;
                        s.bluetoothInfo = RideBluetoothInfo.fromSuspendResult(l);
                        tempLockResultLiveData.postValue(s);
                    } else {
                        postTempLockFailure(-1,"");
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    postTempLockFailure(code,msg);
                }
            });
        } else {
            TempLockReq req = new TempLockReq();
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            req.bikeId = order.bikeId;
            req.orderId = order.orderId;
            BizServices.getKop().request(req, new KopCallback<TempLock>() {
                @Override
                public void onSuccess(TempLock l) {
                    // This branch checks no success flag: every onSuccess posts a connected state
                    // and logs.
                    order.cmdType = l.cmdType;
                    order.helmetLockId = l.helmetLockId;
                    BluetoothState s = new BluetoothState();
                    s.connected = true;
                    s.bluetoothInfo = RideBluetoothInfo.fromLockInfo(l);
                    tempLockResultLiveData.postValue(s);
                    TechServices.getLocationService().log("RideTempLockViewModel", "requestTempLock success");
                }

                @Override
                public void onFailure(int code, String s) {
                    // Builds the same failure state as postTempLockFailure, including the 880053
                    // autoConnect case, and also writes a log line.
                    BluetoothState state = new BluetoothState();
                    state.connected = false;
                    state.code = code;
                    state.message = s;
                    if (state.code == 880053) {
                        state.autoConnect = true;
                    }
                    tempLockResultLiveData.postValue(state);
                    TechServices.getLocationService().log("RideTempLockViewModel", "requestTempLock fail " + state.message);
                }
            });
        }
    }

    /**
     * Builds a disconnected BluetoothState with the server's code and message. For example,
     * postTempLockFailure(880053, msg) posts connected=false with autoConnect=true, while code -1
     * leaves autoConnect unset.
     */
    private void postTempLockFailure(int code,String msg){
        BluetoothState state = new BluetoothState();
        state.connected = false;
        state.code = code;
        state.message = msg;
        if (state.code == 880053) {
            state.autoConnect = true;
        }
        tempLockResultLiveData.postValue(state);
    }

    /* 启动临时锁车的轮询 */
    private int lockState = LoopLockStatus.STATUS_UNKNOWN;
    /**
     * Stops any earlier poll first, so only one registration under LOOP_TEMP_LOCK_STATUS_TAG runs.
     * The event service then calls refreshLockStatus on the RideRetryConfig.retryDelays schedule.
     */
    public void startLockMonitor() {
        stopLockMonitor();
        TechServices.getEventService().register(LoopLockStatus.LOOP_TEMP_LOCK_STATUS_TAG, new Runnable() {
            @Override
            public void run() {
                refreshLockStatus();
            }
        }, RideRetryConfig.retryDelays, false);
        TechServices.getEventService().start(LoopLockStatus.LOOP_TEMP_LOCK_STATUS_TAG);
    }

    private void refreshLockStatus() {
        // Polls pass timeout=false: failures and non-terminal statuses post nothing, so only a
        // status with oprStatus one or two reaches observers.
        queryLockStatus(false);
    }

    public void stopLockMonitor() {
        // Stops only the poll; paths that end the flow also call cancelTimeoutTimer themselves.
        TechServices.getEventService().stop(LoopLockStatus.LOOP_TEMP_LOCK_STATUS_TAG);
    }

    /* 启动临时锁车的超时定时器 */
    public void startTimeoutTimer(Context context) {
        // Cancelling first keeps at most one timeout pending.
        cancelTimeoutTimer();
        timer = new Timer();
        // The delay is lockStatusCheckTimeout seconds; a value of 30 schedules the task after 30 *
        // 1000 = 30000 ms. The task runs on the Timer's own thread, stops polling and makes one
        // final query with timeout=true, which posts whatever it gets, or null on failure.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TechServices.getLocationService().log("RideTempLockViewModel", "tempLock timeout run");
                stopLockMonitor();
                queryLockStatus(true);
            }
        }, BikeConfigManager.getInstance().getCityConfig(context).lockStatusCheckTimeout * 1000);
    }

    public void cancelTimeoutTimer() {
        if (null != timer) {
            timer.cancel();
            // purge drops the cancelled task from the queue; nulling the field lets the next start
            // create a fresh Timer, since a cancelled Timer cannot take new tasks.
            timer.purge();
            timer = null;
        }
    }

    // ============================ 蓝牙的处理逻辑 ===================================

    public void startBluetoothLock(final RideBluetoothInfo bluetoothInfo) {
        // Both the key and the serial are required; without them the method returns without
        // reporting anything.
        if (bluetoothInfo == null || TextUtils.isEmpty(bluetoothInfo.bluetoothKey) ||
                TextUtils.isEmpty(bluetoothInfo.bluetoothSn)) {
            return;
        }
        final BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // These params tag every command report below with the order and vehicle ids.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        RideBizUtil.reportBleCmdResult("ebike",
                order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), params);

        // With Bluetooth off, the command is reported as failed with BLUETOOTH_DISABLED and no
        // scan is started.
        if (!EasyBle.isBluetoothEnabled()){
            RideBizUtil.reportBleCmdResult("ebike",
                    order.bikeId, bluetoothInfo.getCommandId(),
                    RideBizUtil.getBleResetCode(bluetoothInfo), BleError.BLUETOOTH_DISABLED, params);
            return;
        }

        Bundle bundle = new Bundle();
        // The lock's serial and key reach ScanRequest through this Bundle under ble_id and
        // encrypt_key.
        bundle.putString("ble_id", bluetoothInfo.bluetoothSn);
        bundle.putString("encrypt_key", bluetoothInfo.bluetoothKey);
        // Taken before scanning, so the success trace's totalTime covers both the scan and the
        // command.
        final long startTime = System.currentTimeMillis();
        final ScanRequest scanRequest = new ScanRequest(bundle);

        scanRequest.setCallback(new ResultCallback<TbitLock>() {
            @Override
            public void onTimeout() {
                // A scan that finds nothing in time is reported as SCAN_TIMEOUT; no new scan is
                // started here.
                RideBizUtil.reportBleCmdResult("ebike",
                        order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), BleError.SCAN_TIMEOUT, params);
            }

            @Override
            public void onError(BleError error) {
                RideBizUtil.reportBleCmdResult("ebike",
                        order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), error, params);
            }

            @Override
            public void onSuccess(TbitLock lock) {
                // A null lock is dropped without a report.
                if (lock == null) {
                    return;
                }
                // The scan is stopped before the command is sent: the single-shot request is done
                // once the lock is found.
                EasyBle.stopScan(scanRequest);
                sendBluetoothCommand(lock, bluetoothInfo, startTime);
            }
        });

        // The scan starts here: reported as a command under way (no result, no failure).
        RideBizUtil.reportBleCmdResult("ebike",
                order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), params);
        // The scan window is 10 * 1000 = 10000 ms.
        EasyBle.startTimedScan(scanRequest, 10 * 1000);
        Trace.create("ebike_dev_riding_temp_lock_ble_start")
                .put("sn", bluetoothInfo.bluetoothSn).send();
    }

    private void sendBluetoothCommand(final TbitLock lock, final RideBluetoothInfo bluetoothInfo, final long startTime) {
        // The order is read from RideOrderManager's e-bike order, not from BHOrderManager as in
        // startBluetoothLock; if it is null, no command is sent.
        final BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("vehicleId", order.bikeId);

        // One callback serves whichever command is sent below. The error and queue-empty paths
        // both disconnect the lock before reporting.
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onError(final BleError error) {
                // 上传蓝牙结果
                lock.disconnect();
                // The BleError is forwarded unchanged in the report; no assist report is made on
                // this path.
                RideBizUtil.reportBleCmdResult("ebike",
                        order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), error, params);
            }

            @Override
            public void onQueueEmpty() {
                // The command queue has drained, so the lock is disconnected and the elapsed time
                // since startTime is traced.
                lock.disconnect();
                Trace.create("ebike_dev_riding_temp_lock_ble_success").put("sn", bluetoothInfo.bluetoothSn)
                        .put("totalTime", System.currentTimeMillis() - startTime).send();
                // If the order has a Bluetooth command, the lock's result is reported first. The
                // report's JSON response is wrapped as {"cmdResult": response} and passed to
                // reportAssistLock. Otherwise reportAssistLock gets a null extendParam and the
                // result report is sent alongside it.
                if (order.hasBleCommand()) {
                    RideBizUtil.reportBleCmdResult("ebike",
                            order.bikeId, bluetoothInfo.getCommandId(), RideBizUtil.getBleResetCode(bluetoothInfo), lock.result, params, new KopCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject l) {
                            JsonObject json = new JsonObject();
                            json.add("cmdResult", l);
                            reportAssistLock(JsonUtils.toJson(json));
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                } else {
                    reportAssistLock((String) null);
                    RideBizUtil.reportBleCmdResult("ebike",
                            order.bikeId, bluetoothInfo.getCommandId(),
                            RideBizUtil.getBleResetCode(bluetoothInfo), lock.result, params);
                }
            }
        };

        // When the server supplied a command, its payload is sent as-is. Type 0x76 goes to
        // queryStatus and 0x45E to setAutoLock. Any other type is only logged, so no command runs
        // and neither callback fires.
        if (bluetoothInfo.hasCommand()) {
            LockPayload payload = new LockPayload();
            payload.data = bluetoothInfo.getDeviceCommandPayload();

            int cmdType = bluetoothInfo.getCommandType();
            if (cmdType == 0x76) {
                lock.queryStatus(payload, taskCallback);
            } else if (cmdType == 0x45E) {
                lock.setAutoLock(payload, taskCallback);
            } else {
                RideLog.d("RideTempLockViewModel", "command type error");
            }
        } else {
            // Without a server command, a plain lock command is sent.
            lock.lock(taskCallback);
        }
    }

    // ============================ 网络的处理逻辑 ===================================

    /**
     * 查一下锁车的状态
     */
    public void queryLockStatus(final boolean timeout) {
        // If there is no current order, the query is skipped, and at timeout nothing is posted at
        // all, not even null.
        BHOrder order = RideOrderManager.getInstance().getCurrentBhOrder();
        if (order == null) {
            return;
        }
        if (RentalApiConfig.useRentalApi) {
            RideServiceCloseStatusRequest req = new RideServiceCloseStatusRequest();
            req.bizType = 2;
            req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
            req.orderId = order.orderId;
            req.deviceId = order.bikeId;
            req.deviceType = 21;
            BizServices.getKop().request(req, new KopCallback<RideServiceCloseStatusResult>() {
                @Override
                public void onSuccess(RideServiceCloseStatusResult r) {
                    LockCloseStatus status = LockCloseStatus.from(r);
                    status.checkAgain = tempLockFlag;
                    // A status with oprStatus one or two ends the flow: the poll and the timer
                    // stop, lockState becomes STATUS_NONE, and the status is posted.
                    if (status.isOprStatusOne() || status.isOprStatusTwo()) {
                        stopLockMonitor();
                        cancelTimeoutTimer();
                        lockState = LoopLockStatus.STATUS_NONE;
                        lockStatusLiveData.postValue(status);
                    } else if (timeout) {
                        if (status.isOprStatusZero()) {
                            status.oprStatus = 3;
                        }
                        lockStatusLiveData.postValue(status);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed poll is silent; only the timeout query posts null, so observers can
                    // tell that the final check got no answer.
                    if (timeout) {
                        lockStatusLiveData.postValue(null);
                    }
                }
            });
        } else {
            TempLockStatusReq req = new TempLockStatusReq();
            // This branch reads the bike id from BHOrderManager rather than from the order checked
            // above; without an order there, the timeout query posts null and nothing is sent.
            BHOrder bhOrder = BHOrderManager.getInstance().getCurrentOrder();
            if (bhOrder == null) {
                if (timeout) {
                    lockStatusLiveData.postValue(null);
                }
                return;
            }
            req.bikeId = bhOrder.bikeId;
            // The order id comes from getCurrentOrderId, while the bike id comes from the order
            // fetched just above.
            req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
            BizServices.getKop().request(req, new KopCallback<LockCloseStatus>() {
                @Override
                public void onSuccess(LockCloseStatus status) {
                    status.checkAgain = tempLockFlag;

                    // Here the timeout case is tested first. At timeout even a terminal status is
                    // posted without touching lockState or the timer; the timer task has already
                    // stopped the monitor.
                    if (timeout) {
                        if (status.isOprStatusZero()) {
                            status.oprStatus = 3;
                        }
                        lockStatusLiveData.postValue(status);
                        TechServices.getLocationService().log("RideTempLockViewModel", "post lock timeout");
                    } else if (status.isOprStatusOne() || status.isOprStatusTwo()) {
                        lockState = LoopLockStatus.STATUS_NONE;
                        stopLockMonitor();
                        cancelTimeoutTimer();
                        lockStatusLiveData.postValue(status);
                        TechServices.getLocationService().log("RideTempLockViewModel", "post lock end");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    TechServices.getLocationService().log("RideTempLockViewModel",
                            String.format("tempLock status fail [code:%d msg:%s]", code, msg));
                    if (timeout) {
                        lockStatusLiveData.postValue(null);
                    }
                }
            });
        }
    }

    /**
     * 上报锁车结果
     */
    public void reportAssistLock(String extendParam) {
        // The report uses the order from getCurrentBhOrder; extendParam is null or the JSON built
        // from the command report's response in sendBluetoothCommand.
        BHOrder order = RideOrderManager.getInstance().getCurrentBhOrder();
        if (order == null) {
            return;
        }
        TempLockReportReq req = new TempLockReportReq();
        req.bikeId = order.bikeId;
        req.cityId = BizServices.getLocation().getCurrentLocation().cityId;
        req.orderId = order.orderId;
        req.extendParam = extendParam;
        BizServices.getKop().request(req, new KopCallback<LockCheckInfo>() {
            @Override
            public void onSuccess(LockCheckInfo l) {
                // Only a response whose result is successful moves lockState to STATUS_ON. An
                // unsuccessful result or a request failure is only logged and leaves polling and
                // the timer running.
                if (l.isResultSuccess()) {
                    TechServices.getLocationService().log("RideTempLockViewModel", "reportAssistLock success");
                    setLockState(LoopLockStatus.STATUS_ON);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                TechServices.getLocationService().log("RideTempLockViewModel",
                        String.format("reportAssistLock fail[code:%d, msg:%s]", code, msg));
            }
        });
    }

    /** 上报锁车成功后调用 */
    private void setLockState(int state) {
        // Posts a new status with only oprStatus set to 1; checkAgain keeps its default instead of
        // taking tempLockFlag, unlike the statuses posted from queryLockStatus.
        lockState = state;
        stopLockMonitor();
        cancelTimeoutTimer();
        LockCloseStatus status = new LockCloseStatus();
        status.oprStatus = 1;
        lockStatusLiveData.postValue(status);
    }

    /**
     * Starts as STATUS_UNKNOWN. It becomes STATUS_NONE after a terminal status is handled in
     * queryLockStatus, and STATUS_ON after a successful assist report.
     */
    public int getLockState() {
        return lockState;
    }
}
