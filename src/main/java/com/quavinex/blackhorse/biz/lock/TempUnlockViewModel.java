/*
 * Drives a temporary unlock of the current order's bike and publishes every result only through
 * its four LiveData fields. requestTempUnlock must succeed first: it stores the Bluetooth data and
 * the server timeout. startPolling then queries the unlock status at doubling intervals under that
 * timeout. startBleUnlock tries a Bluetooth connect with the stored key and reports an assist
 * unlock. The handler, the polling flag and timeoutRunnable are shared by polling and the timeout,
 * and setLockState ends both once success is known from either the server query or the assist
 * report.
 */
package com.quavinex.blackhorse.biz.lock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.component.unlock.UnlockHandler;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.baseservice.ble.BleCallback;
import com.quavinex.blackhorse.baseservice.ble.BleDevice;
import com.quavinex.blackhorse.baseservice.ble.BluetoothService;
import com.quavinex.blackhorse.baseservice.config.AssistUnlockChecker;
import com.quavinex.blackhorse.baseservice.config.SwitchManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapInfo;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.unlock.model.UnlockDialogModel;
import com.quavinex.blackhorse.data.common.ApiError;
import com.quavinex.blackhorse.data.lock.TempUnlockReportReq;
import com.quavinex.blackhorse.data.lock.TempUnlockReq;
import com.quavinex.blackhorse.data.lock.TempUnlockStatusReq;
import com.quavinex.blackhorse.data.unlock.TempUnlockReport;
import com.quavinex.blackhorse.data.unlock.TempUnlock;
import com.quavinex.blackhorse.data.unlock.TempUnlockStatus;
import com.quavinex.blackhorse.data.order.BlueToothSNData;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.order.OrderManager;

/**
 * 临时开锁、蓝牙辅助开锁、查询开锁结果
 */
public class TempUnlockViewModel extends BaseViewModel {

    private static final String TAG = "TempUnlockViewModel";

    /**
     * Fallback timeout in seconds, used by startPolling when the unlock response gave 0 or
     * requestTempUnlock has not succeeded yet.
     */
    private static final int DEFAULT_TIMEOUT            = 30;

    /**
     * First polling delay; each later poll waits twice as long as the one before it.
     */
    private static final long CHECK_INTERVAL_MS = 1000;

    private MutableLiveData<TempUnlockStatus> statusLiveData = createLiveData();
    private MutableLiveData<TempUnlock>       unlockLiveData = createLiveData();
    private MutableLiveData<ApiError>             errorLiveData  = createLiveData();

    private MutableLiveData<UnlockDialogModel> dialogLiveData = createLiveData();

    /**
     * Bluetooth id, key and type from the last successful requestTempUnlock; startBleUnlock does
     * nothing while this is null or its id or key is empty.
     */
    private BlueToothSNData blueToothSNData;

    /**
     * -1 until a result is known, then 0 when the server status query reports success, or 1 when
     * the assist unlock report succeeds.
     */
    private int lockState = -1;

    private UnlockHandler handler = new UnlockHandler();

    /**
     * Checked by each BackoffStatusPoller before it queries, so clearing it ends the polling chain
     * at its next run.
     */
    private boolean polling = true;

    /**
     * 开锁超时时间，单位s
     */
    private int timeoutSeconds = 0;

    /**
     * Posted by startTimeout; when it fires, dialog observers get a fresh UnlockDialogModel and
     * polling stops.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 开锁超时后通知弹窗并停止轮询
            dialogLiveData.postValue(new UnlockDialogModel());
            stopPolling();
        }
    };

    public LiveData<TempUnlock> getUnlockLiveData() {
        return this.unlockLiveData;
    }

    public LiveData<TempUnlockStatus> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<ApiError> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<UnlockDialogModel> getDialogLiveData() {
        return this.dialogLiveData;
    }

    /**
     * 开锁
     */
    public void requestTempUnlock(Context context) {
        // Takes the city from the map service and the bike and order ids from the current order.
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        MapInfo mapInfo = mapService.getMapInfo();

        Order order = OrderManager.getInstance().getCurrentOrder();

        final TempUnlockReq req = new TempUnlockReq();
        req.bikeId = order.bikeId;
        req.cityId = mapInfo.cityId;
        req.orderId = order.orderId;

        HttpManager.getInstance().request(req, new HttpCallback<TempUnlock>() {
            @Override
            public void onSuccess(TempUnlock resp) {
                // The current order is read again, its bikeId set to the one sent, and stored
                // back, so the order and blueToothSNData refer to the same bike.
                Order order = OrderManager.getInstance().getCurrentOrder();
                blueToothSNData = new BlueToothSNData(resp.key, resp.id, resp.type);
                order.bikeId = req.bikeId;
                OrderManager.getInstance().setCurrentOrder(order);

                // Kept for a later startPolling; a value of 0 there falls back to DEFAULT_TIMEOUT.
                timeoutSeconds = resp.timeout;
                unlockLiveData.postValue(resp);
                Logger.info(TAG, "requestTempUnlock success");
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures reach observers only as an ApiError on errorLiveData.
                errorLiveData.postValue(ApiError.create(code, msg));
                Logger.info(TAG, "requestTempUnlock fail");
            }
        });
    }

    /**
     * 查询开锁加锁结果
     *
     * @param context
     * @param lastQuery 最后一次查询
     */
    public void queryTempUnlockStatus(final Context context, final boolean lastQuery) {
        final TempUnlockStatusReq req = new TempUnlockStatusReq();
        req.bikeId = OrderManager.getInstance().getBikeId();
        req.orderId = OrderManager.getInstance().getOrderId();

        HttpManager.getInstance().request(req, new HttpCallback<TempUnlockStatus>() {
            @Override
            public void onSuccess(TempUnlockStatus resp) {
                Logger.info(TAG, String.format("status [statue:%d,lastTime:%b]", resp.oprStatus, lastQuery));

                // Branch order matters: success wins; otherwise on the last query any non-success
                // status shows the dialog without stopping polling; only earlier queries with an
                // explicit failure stop polling and the timeout. A status that is neither success
                // nor fail on a non-last query changes nothing, so polling goes on.
                if (resp.isSuccess()) {
                    // Server success is recorded as lock state 0; setLockState also stops polling
                    // and the timeout.
                    setLockState(0);
                } else if (lastQuery) {
                    UnlockDialogModel dialogModel = new UnlockDialogModel();
                    dialogModel.show = true;
                    dialogLiveData.postValue(dialogModel);
                } else if (resp.isFail()) {
                    UnlockDialogModel dialogModel = new UnlockDialogModel();
                    dialogModel.show = true;
                    dialogLiveData.postValue(dialogModel);
                    stopPolling();
                    cancelTimeout();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Request errors are ignored except on the last query, where the dialog is shown
                // and a failure event with failType 3 records whether Bluetooth was on.
                if (lastQuery) {
                    UnlockDialogModel dialogModel = new UnlockDialogModel();
                    dialogModel.show = true;
                    dialogLiveData.postValue(dialogModel);

                    BluetoothService bleService = ServiceManager.getInstance().getService(context, BluetoothService.class);

                    //开锁失败埋点
                    EventTracker
                            .event("bicy_p_dev_riding_temp_unlock_fail")
                            .addParam("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .addParam("failType", 3)
                            .addParam("bleOpen", bleService.isEnabled() ? 1 : 0)
                            .send(context);
                }
            }
        });
    }

    public void startBleUnlock(final Context context) {
        // 蓝牙检测，蓝牙未开启则直接返回
        BluetoothService bluetoothService = ServiceManager.getInstance().getService(context, BluetoothService.class);
        // Returns silently when Bluetooth is off or when no device id and key have come from
        // requestTempUnlock.
        if (!bluetoothService.isEnabled()) {
            return;
        }

        if (blueToothSNData == null || TextUtils.isEmpty(blueToothSNData.deviceId) || TextUtils.isEmpty(blueToothSNData.deviceKey)) {
            return;
        }

        BleDevice device = bluetoothService.getBleDevice(blueToothSNData.deviceType);

        final long startTime = System.currentTimeMillis();

        device.addCallback(new BleCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                // The event result is 1 only if the latest posted status reports success, and 0
                // otherwise, including when no status has been posted yet.
                int state = statusLiveData.getValue() != null && statusLiveData.getValue().isSuccess() ? 1 : 0;

                if (success) {
                    EventTracker.event("bicy_p_dev_riding_temp_unlock_ble_success")
                            .addParam("sn", blueToothSNData.deviceId)
                            .addParam("totalTime", System.currentTimeMillis() - startTime)
                            .addParam("result", state)
                            .send(context);
                } else {
                    EventTracker.event("bicy_p_dev_riding_temp_unlock_ble_fail")
                            .addParam("sn", blueToothSNData.deviceId)
                            .addParam("errorcode", String.valueOf(errorCode))
                            .addParam("result", state)
                            .send(context);
                }

                // Only a successful connection triggers the assist report.
                if (success) {
                    reportAssistLock(context);
                }
            }

            @Override
            public void onScan(String deviceName, long time, boolean found) {
            }
        });

        EventTracker.event("bicy_p_dev_riding_temp_unlock_ble_start").addParam("sn", blueToothSNData.deviceId).send(context);
        device.connect(blueToothSNData.deviceId, blueToothSNData.deviceKey);

        // 辅助开锁开关打开时直接上报
        AssistUnlockChecker checker = SwitchManager.getInstance().getSwitch("key_assist_unlock");
        // When the key_assist_unlock switch passes, the report is sent right away without waiting
        // for the Bluetooth result, so reportAssistLock can run twice for one call.
        if (checker != null && checker.check(context)) {
            reportAssistLock(context);
        }
    }

    private void reportAssistLock(final Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        MapInfo mapInfo = mapService.getMapInfo();

        final TempUnlockReportReq req = new TempUnlockReportReq();
        req.cityId = mapInfo.cityId;
        req.bikeId = OrderManager.getInstance().getBikeId();
        req.orderId = OrderManager.getInstance().getOrderId();

        HttpManager.getInstance().request(req, new HttpCallback<TempUnlockReport>() {
            @Override
            public void onSuccess(TempUnlockReport tempUnlockReportResp) {
                Logger.info(TAG, "reportAssistLock success");
                // A successful report marks lock state 1, which stops polling and the timeout.
                setLockState(1);
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.info(TAG, String.format("reportAssistLock fail[code:%d, msg:%s]", code, msg));
            }
        });
    }

    /**
     * Ends polling and the timeout, then posts a status built locally with oprStatus 1, so
     * statusLiveData observers get the same kind of object whether success came from the server
     * query or the assist report.
     */
    public void setLockState(int lockState) {
        this.lockState = lockState;

        stopPolling();
        cancelTimeout();

        TempUnlockStatus resp = new TempUnlockStatus();
        resp.oprStatus = 1;
        statusLiveData.postValue(resp);
    }

    public int getLockState() {
        return this.lockState;
    }

    /**
     * Replaces any pending timeout, and 0 only cancels it; for example 30 posts timeoutRunnable
     * after 30000 ms.
     */
    public void startTimeout(long tSeconds) {
        handler.removeCallbacks(timeoutRunnable);

        if (tSeconds == 0) {
            return;
        }

        handler.postDelayed(timeoutRunnable, tSeconds * 1000);
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Starts polling and the timeout together. The first query runs after 1000 ms and each poller
     * waits double the previous delay, so queries run at about 1, 3, 7, 15 and 31 seconds; with
     * the 30 second default, the timeout stops polling before the fifth query.
     */
    public void startPolling(Context context) {
        polling = true;
        handler.postDelayed(new BackoffStatusPoller(context, CHECK_INTERVAL_MS), CHECK_INTERVAL_MS);
        startTimeout(timeoutSeconds == 0 ? DEFAULT_TIMEOUT : timeoutSeconds);
    }

    /**
     * Clearing the flag is what halts the poller chain; a poller still queued returns without
     * querying when it runs.
     */
    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(null);
    }

    /**
     * Each instance runs once: it queries with lastQuery false, then posts a new instance that
     * uses double its own delay both as its wait and as its stored delay.
     */
    private class BackoffStatusPoller implements Runnable {
        private long delayMs;
        private Context context;

        public BackoffStatusPoller(Context context, long delayMs) {
            this.delayMs = delayMs;
            this.context = context;
        }

        public long getNextDelay() {
            return this.delayMs * 2;
        }

        @Override
        public void run() {
            if (polling) {
                queryTempUnlockStatus(context, false);
                // getNextDelay has no side effects, so both calls give the same value, e.g. 2000
                // for a poller made with 1000.
                handler.postDelayed(new BackoffStatusPoller(this.context, getNextDelay()), getNextDelay());
            }
        }
    }
}
