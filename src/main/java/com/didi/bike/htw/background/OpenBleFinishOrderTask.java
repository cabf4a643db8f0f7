/*
 * Watches an active bike order over Bluetooth and closes it once the lock reports closed. Two
 * sources feed this: a 60-second loop started by startMonitor that queries the lock state, and the
 * low-priority BLE data listener registered in onCreate, which acks each received message and
 * reacts to the ack reply. Either source calls finishOrder, which is guarded by mHasFinished and
 * the order's hasRequestFinishOrder flag and runs a task dispatcher: an optional best-location
 * fetch, then FinishOrderRequest. If the dispatcher fails, uploadResultToServer closes the order
 * directly. onCreate must run first, since it sets mContext and resets mHasFinished; onDestroy
 * stops the loop, removes the listener and cleans up OpenBleManager.
 */
package com.didi.bike.htw.background;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.loop.LoopTask;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.biz.apollo.HTLocationAccFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.task.FinishOrderRequest;
import com.didi.onecar.base.GlobalContext;
import com.didi.openble.api.OpenBleManager;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.model.AckConfig;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.ride.biz.manager.RideRoadSpikeManager;
import com.didi.sdk.util.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class OpenBleFinishOrderTask implements BackgroundTask, BleDataListener {
    private static final String TAG = "OpenBleFinishOrderTask";
    private static final String START_MONITOR = "bt_monitor";
    /**
     * PUSH and QUERY are sent as the trace "type" to record which source triggered the close.
     */
    private static final int PUSH = 1;
    private static final int QUERY = 2;

    /**
     * Set by onDestroy and by the first finishOrder call, and cleared in onCreate.
     */
    private volatile AtomicBoolean mHasFinished = new AtomicBoolean();
    private HTOrder mOrder;
    private Context mContext;
    /**
     * Counts consecutive failed lock-state queries; it is reset whenever a reply carries a
     * lockState key.
     */
    private int mRetryCount = 0;

    private LoopTask mMonitorTask = new LoopTask() {
        @Override
        public long interval() {
            return 60 * 1000;
        }

        @Override
        public void run() {
            AmmoxTechService.getLogService().logd(TAG, "start monitor lock state");
            startMonitorBtTask();
        }
    };

    public void startMonitor(HTOrder order) {
        AmmoxTechService.getLogService().logd(TAG, "start monitor");
        mOrder = order;
        //60秒轮询
        AmmoxTechService.getLoopService().createLoop(START_MONITOR, mMonitorTask);
        // The loop is registered under START_MONITOR, the same key that onDestroy, finishOrder and
        // uploadResultToServer stop.
        AmmoxTechService.getLoopService().startLoop(START_MONITOR);
    }

    private void startMonitorBtTask() {
        // mOrder comes from startMonitor or startWork; orders without Bluetooth support are never
        // queried.
        if (mOrder == null || !mOrder.isSupportBluetooth()) {
            return;
        }

        CmdConfig config = new CmdConfig();
        config.bleCmd = BleCmdEnum.GET_LOCK_STATUS;
        config.bluetoothSn = mOrder.bluetooth.bluetoothSn;
        OpenBleManager.getInstance().sendCmd(config, new CmdCallback() {
            @Override
            public void onSuccess(CmdResult result) {
                if (result.data == null || !result.data.containsKey("lockState")) {
                    return;
                }

                // The count is reset before the value is checked, so a reply with an empty
                // lockState still counts as a success.
                mRetryCount = 0;
                String lockState = result.data.get("lockState");
                if (TextUtils.isEmpty(lockState)) {
                    return;
                }

                int state = Integer.parseInt(lockState);
                // Only state 1 closes the order; any other value waits for the next poll.
                if (state == 1) {
                    finishOrder(QUERY);
                }
            }

            @Override
            public void onFail(CmdError error) {
                // 查询失败超过三次以后，就不再进行操作
                mRetryCount++;
                // The fourth consecutive failure (count 4) tears down the whole task, which also
                // stops the push listener, not just the polling.
                if (mRetryCount > 3) {
                    onDestroy();
                }
            }
        });
    }

    @Override
    public void startWork(HTOrder order) {
        // Only stores the order; polling starts only through startMonitor.
        mOrder = order;
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        // Resetting the flag lets a recreated task close an order again after an earlier
        // onDestroy.
        mHasFinished.set(false);
        OpenBleManager.getInstance().addLowPriorityBleDataListener(this);
    }

    @Override
    public void onDestroy() {
        AmmoxTechService.getLogService().logd(TAG, "bluetooth service is finished");
        mHasFinished.set(true);
        AmmoxTechService.getLoopService().stopLoop(START_MONITOR);
        OpenBleManager.getInstance().removeLowPriorityBleDataListener(this);
        OpenBleManager.getInstance().cleanUp();
    }

    /**
     * synchronized and the flag make the first of a push and a query win; later calls return at
     * once.
     */
    private synchronized void finishOrder(int type) {
        if (mHasFinished.get()) {
            return;
        }

        // The flag is set before the hasRequestFinishOrder check, so an order already being closed
        // elsewhere also stops this task from trying again.
        mHasFinished.set(true);

        if (BikeOrderManager.getInstance().getExtra(mOrder.orderId).hasRequestFinishOrder) {
            return;
        }

        BikeTrace.buildOrderInfo("bike_bluetooth_keep_alive_close_order")
                .addParams("type", type)
                .send();

        AmmoxTechService.getLoopService().stopLoop(START_MONITOR);
        BleTaskDispatcher dispatch = new BleTaskDispatcher();
        HTLocationAccFeature feature = BikeApollo.getFeature(HTLocationAccFeature.class);
        // The location task is added ahead of FinishOrderRequest only when the feature allows it.
        if (feature.allow()) {
            dispatch.addTask(new FetchBestLocationTask(GlobalContext.getContext()));
        }
        dispatch.addTask(new FinishOrderRequest(mOrder.orderId));
        dispatch.onListener(new OnTasksListener() {
            @Override
            public void onSuccess() {
                HTWOrderService.stopService(mContext);
            }

            @Override
            public void onFail(BleResponse error) {
                // Skips the fallback if a finish request has already been marked for this order.
                if (BikeOrderManager.getInstance().getExtra(mOrder.orderId).hasRequestFinishOrder) {
                    return;
                }

                uploadResultToServer("");
            }
        });
        dispatch.start();
    }

    @Override
    public boolean onHandleReceivedData(String data) {
        // Every path returns false, whether or not the data was handled.
        if (mOrder == null || !mOrder.isSupportBluetooth()) {
            return false;
        }

        logReceivedData(data);

        // Each received payload is sent back as an ack, and the ack reply decides the action in
        // handleUploadAckSuccess; a failed ack is ignored.
        AckConfig config = new AckConfig();
        config.ack = data;
        config.bluetoothSn = mOrder.bluetooth.bluetoothSn;
        OpenBleManager.getInstance().uploadAck(config, new CmdCallback() {
            @Override
            public void onSuccess(CmdResult result) {
                handleUploadAckSuccess(result);
            }

            @Override
            public void onFail(CmdError error) {
            }
        });

        return false;
    }

    private void handleUploadAckSuccess(CmdResult result) {
        // A close-lock push ends the order directly, without checking any state field.
        if (result.cmdType == BleCmdEnum.CLOSE_LOCK_PUSH.getType()) {
            finishOrder(PUSH);
        } else if (result.cmdType == BleCmdEnum.IS_IN_FORBID_REGION.getType()) {
            if (result.data == null || !result.data.containsKey("lockParkingSpotState")) {
                return;
            }

            String spotState = result.data.get("lockParkingSpotState");
            if (TextUtils.isEmpty(spotState)) {
                return;
            }

            int state = Integer.parseInt(spotState);

            // 在禁停区内
            if (state == 0) {
                RideRoadSpikeManager.getInstance().notifyLockInForbidRegion();
            }
        }
    }

    private void uploadResultToServer(String loId) {
        AmmoxTechService.getLoopService().stopLoop(START_MONITOR);
        HTWOrderService.stopService(mContext);
        // The flag is set before the request is sent, so later finishOrder calls and dispatcher
        // fallbacks skip this order.
        BikeOrderManager.getInstance().getExtra(mOrder.orderId).hasRequestFinishOrder = true;
        BikeOrderManager.getInstance()
                .finishOrder(mContext, mOrder.orderId, new BikeOrderManager.FinishOrderCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // A failed close is only traced, with the error code and whether the app
                        // is in the foreground; nothing retries here.
                        BikeTrace.buildOrderInfo("bike_close_order_fail")
                                .addParams("errorCode", errCode)
                                .addParams("isFront", Utils.isRunningForeground(mContext))
                                .send();
                    }

                    @Override
                    public void onOutTradeIdGet(HTOrder order) {

                    }
                }, 23, loId);
    }

    private void logReceivedData(String data) {
    }
}
