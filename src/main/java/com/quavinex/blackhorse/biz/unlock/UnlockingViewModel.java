/*
 * Drives the unlock screen: it starts a Bluetooth unlock, reports an assisted unlock to the
 * server, and polls the server for unlock status until success, failure or timeout. Two LiveData
 * carry the outcome. unlockState becomes ApiError.SUCCESS once either the status poll or the
 * assist report confirms the bike responded, and unlockResult carries dialog models for failure or
 * timeout. Polling and the timeout share one UnlockHandler, and each of setUnlockMode, an
 * automatic failed poll and the timeout task calls stopPolling. Status and report requests read
 * bike and order ids from OrderManager.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.kop.KopCallback;
import com.didi.bike.kop.KopClient;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.component.unlock.UnlockHandler;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothCallback;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothDevice;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.didi.bike.ammox.biz.experiment.Experiment;
import com.quavinex.blackhorse.baseservice.experiment.ExperimentManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapStatus;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.unlock.model.UnlockDialogModel;
import com.quavinex.blackhorse.data.common.ApiError;
import com.quavinex.blackhorse.data.order.BlueToothSNData;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.data.unlock.UnlockReportReq;
import com.quavinex.blackhorse.data.unlock.UnlockReportResp;
import com.quavinex.blackhorse.data.unlock.UnlockStatusReq;
import com.quavinex.blackhorse.data.unlock.UnlockStatusResp;

import java.util.HashMap;
import java.util.Map;

public class UnlockingViewModel extends BaseViewModel {

    private MutableLiveData<ApiError> unlockState; // isSuccess() = 车有响应
    private MutableLiveData<UnlockDialogModel> unlockResult; // 开锁结果：是否显示某个对话框

    /**
     * Posts an empty dialog model and stops polling; scheduleTimeout arms it from the server's
     * remaining wait time.
     */
    private Runnable timeoutTask;
    private UnlockHandler handler;
    /**
     * Each poll task checks this before it queries; clearing it ends the poll chain at the next
     * run.
     */
    private boolean polling;

    private static final long POLL_INTERVAL = 1 * 1000;

    /**
     * -1 until an unlock is confirmed; 0 when confirmed by the status poll, 1 when confirmed by
     * the assist report.
     */
    private int mode = -1;

    public UnlockingViewModel() {
        super();
        unlockState = createLiveData();
        unlockResult = createLiveData();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                unlockResult.postValue(new UnlockDialogModel());
                stopPolling();
            }
        };
        handler = new UnlockHandler();
        polling = true;
    }

    public void startPolling(final Context context) {
        polling = true;
        // The first query runs after one interval, and each task then doubles the delay, so
        // queries happen about 1, 3, 7 and 15 seconds after start.
        handler.postDelayed(new StatusPollTask(context, POLL_INTERVAL), POLL_INTERVAL);
    }

    public void queryStatus(final Context context, final boolean isManual) {
        UnlockStatusReq req = new UnlockStatusReq();
        req.bikeId = OrderManager.getInstance().getBikeId();
        req.orderId = OrderManager.getInstance().getOrderId();
        KopClient.getInstance().request(req, new KopCallback<UnlockStatusResp>() {
            @Override
            public void onSuccess(UnlockStatusResp resp) {
                // A confirmed unlock goes through setUnlockMode, which also stops polling and
                // removes the timeout.
                if (resp.isUnlocked()) {
                    setUnlockMode(0);
                } else if (isManual) {
                    UnlockDialogModel model = new UnlockDialogModel();
                    model.failed = true;
                    unlockResult.postValue(model);

                    // 开锁失败由用户手动触发的告警
                    BluetoothService service = ServiceManager.getInstance().getService(context, BluetoothService.class);
                    EventTracker.create("bicy_p_dev_unlock_fail")
                            .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .put("failType", 3)
                            .put("", service.isEnable() ? 1 : 0)
                            .send(context);
                } else {
                    // During automatic polling only an explicit failure ends the flow with
                    // failType 2; any other state lets polling continue.
                    if (resp.isUnlockFailed()) {
                        UnlockDialogModel model = new UnlockDialogModel();
                        model.failed = true;
                        unlockResult.postValue(model);
                        stopPolling();
                        removeTimeout();

                        // 开锁失败由轮询触发的告警
                        BluetoothService service = ServiceManager.getInstance()
                                .getService(context, BluetoothService.class);
                        EventTracker
                                .create("bicy_p_dev_unlock_fail")
                                .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                                .put("failType", 2)
                                .put("", service.isEnable() ? 1 : 0)
                                .send(context);
                    }

                    // The server's remaining wait time re-arms the timeout on each automatic poll,
                    // replacing the pending one; zero or negative leaves the current timeout
                    // alone.
                    if (resp.leftWaitingTime > 0) {
                        long waitingTime = resp.leftWaitingTime;
                        scheduleTimeout(waitingTime);
                    }
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // Request errors are reported only for manual checks; a failed automatic poll is
                // ignored and polling goes on.
                if (isManual) {
                    UnlockDialogModel model = new UnlockDialogModel();
                    model.failed = true;
                    unlockResult.postValue(model);
                    BluetoothService service = ServiceManager.getInstance()
                            .getService(context, BluetoothService.class);
                    EventTracker
                            .create("bicy_p_dev_unlock_fail")
                            .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .put("failType", 3)
                            .put("", service.isEnable() ? 1 : 0)
                            .send(context);
                }
            }
        });
    }

    /**
     * 停止轮询status状态机
     */
    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(null);
    }

    public void unlock(final Context context, final BlueToothSNData extra) {
        BluetoothService service = ServiceManager.getInstance().getService(context, BluetoothService.class);

        // Returns without any event or LiveData update when Bluetooth is off or the device id or
        // key is missing.
        if (!service.isEnable()) {
            return;
        }

        if (extra == null || TextUtils.isEmpty(extra.deviceId) || TextUtils.isEmpty(extra.deviceKey)) {
            return;
        }
        BluetoothDevice device = service.getDevice(extra.deviceType);
        final long startTime = System.currentTimeMillis();

        // Bluetooth success starts the assist report. In both result events, result is 1 only if
        // unlockState already holds success, meaning the server confirmed first.
        device.setCallback(new BluetoothCallback() {
            @Override
            public void onUnlockResult(boolean success, int errno) {
                if (success) {
                    // 蓝牙开锁成功，开始辅助开锁
                    reportAssistUnlock(context);
                    int result = (unlockState.getValue() == null || !unlockState.getValue().isSuccess()) ? 0 : 1;
                    EventTracker
                            .create("bicy_p_unlock_succeed")
                            .put("", extra.deviceId)
                            .put("totalTime", System.currentTimeMillis() - startTime)
                            .put("result", result)
                            .send(context);

                } else {
                    int result = (unlockState.getValue() == null || !unlockState.getValue().isSuccess()) ? 0 : 1;
                    EventTracker
                            .create("bicy_p_unlock_fail")
                            .put("", extra.deviceId)
                            .put("errorcode", String.valueOf(errno))
                            .put("result", result)
                            .send(context);
                }
            }

            @Override
            public void onStepResult(String step, long cost, boolean success) {
                // Only the scan and connect steps are tracked; other step names are ignored.
                switch (step) {
                    case "scan":
                        if (success) {
                            EventTracker
                                    .create("bicy_p_scan_succeed")
                                    .put("", extra.deviceId)
                                    .put("time", cost)
                                    .send(context);

                        } else {
                            EventTracker
                                    .create("bicy_p_scan_fail")
                                    .put("", extra.deviceId)
                                    .put("time", cost)
                                    .send(context);
                        }
                        break;
                    case "connect":
                        if (success) {
                            EventTracker
                                    .create("bicy_p_connect_succeed")
                                    .put("", extra.deviceId)
                                    .put("time", cost)
                                    .send(context);

                        } else {
                            EventTracker
                                    .create("bicy_p_connect_fail")
                                    .put("", extra.deviceId)
                                    .put("time", cost)
                                    .send(context);
                        }
                        break;
                }
            }
        });

        Map<String, Object> params = new HashMap<>();
        EventTracker
                .create("bicy_p_unlock_process_start")
                .put("", extra.deviceId)
                .send(context);
        device.unlock(extra.deviceId, extra.deviceKey);

        // When this experiment is enabled, the assist report is sent right after the Bluetooth
        // attempt starts, so it is sent a second time if Bluetooth also succeeds.
        Experiment experiment = ExperimentManager.getInstance().getExperiment("key_assist_unlock");

        if (experiment != null && experiment.isEnabled(context)) {
            reportAssistUnlock(context);
        }

    }

    private void reportAssistUnlock(final Context context) {
        // The report's city id comes from the current map status.
        MapStatus mapStatus = ServiceManager.getInstance().getService(context, MapService.class).getMapStatus();
        UnlockReportReq req = new UnlockReportReq();
        req.cityId = mapStatus.cityId;
        req.bikeId = OrderManager.getInstance().getBikeId();
        req.orderId = OrderManager.getInstance().getOrderId();
        KopClient.getInstance().request(req, new KopCallback<UnlockReportResp>() {
            @Override
            public void onSuccess(UnlockReportResp o) {
                // A successful report marks the unlock as confirmed with mode 1.
                setUnlockMode(1);
                EventTracker
                        .create("bicy_p_assist_report_success")
                        .send(context);

            }

            @Override
            public void onFailure(int errno, String errmsg) {
                EventTracker
                        .create("bicy_p_assist_report_fail")
                        .put("code", errno)
                        .send(context);

            }
        });

        EventTracker
                .create("bicy_p_assist_report_start")
                .send(context);

    }

    /**
     * 标记开锁成功了，清除timeout监听等
     */
    public void setUnlockMode(int mode) {
        // The first confirmation wins: once unlockState holds success, later calls keep the
        // existing mode and return.
        if (this.unlockState.getValue() != null && this.unlockState.getValue().isSuccess()) {
            return;
        }

        this.mode = mode;
        this.unlockState.postValue(ApiError.SUCCESS);
        stopPolling();
        removeTimeout();
    }

    /**
     * 获取车辆类型配置
     */
    public String[] getSupportedTypes() {
        return ConfigManager.getInstance().getBikeTypes();
    }

    public int getMode() {
        return mode;
    }

    public LiveData<UnlockDialogModel> getUnlockResult() {
        return unlockResult;
    }

    /**
     * 配置开锁超时时间
     */
    public void scheduleTimeout(long waitingSeconds) {
        handler.removeCallbacks(timeoutTask);
        // Zero only cancels a pending timeout. Any other value is in seconds, so 5 arms the
        // timeout for 5000 ms.
        if (waitingSeconds == 0) {
            return;
        }
        handler.postDelayed(timeoutTask, waitingSeconds * 1000);
    }

    private void removeTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Public counterpart of removeTimeout, with the same effect.
     */
    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    private class StatusPollTask implements Runnable {

        private long delay;
        private Context context;

        public StatusPollTask(Context context, long delay) {
            this.delay = delay;
            this.context = context;
        }

        /**
         * Delays double with each new task: 1000, 2000, 4000 ms and so on, with no upper limit.
         */
        public long nextDelay() {
            return delay * 2;
        }

        @Override
        public void run() {
            // A new task is scheduled only while polling is set, so stopPolling ends the chain at
            // the next run.
            if (polling) {
                queryStatus(context, false);
                handler.postDelayed(new StatusPollTask(context, nextDelay()), nextDelay());
            }
        }
    }

    public LiveData<ApiError> getUnlockState() {
        return unlockState;
    }
}
