/*
 * Watches a ride whose lock talks over Bluetooth and ends the order once the lock reports it is
 * closed. startMonitor stores the order and schedules monitorTask, which asks the lock for its
 * status. start registers this object as the client's data callback, so each string handed to
 * onData is sent to the lock with the order's serial. Replies reach handleResponse. A polled
 * lockState of 1 and a CLOSE_LOCK_PUSH reply both lead to closeOrder. There the isFinished flag
 * lets only the first caller run the finish chain, and a failed chain falls back to
 * closeOrderWithReason.
 */
package com.didi.bike.htw.background;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskChain;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.LocationServerConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.finishorder.FinishOrderTask;
import com.didi.onecar.base.ActivityStack;
import com.didi.openble.api.OpenBleClient;
import com.didi.openble.api.constant.Command2;
import com.didi.openble.api.callback.ResponseListener;
import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.model.KeyValue;
import com.didi.openble.api.model.RequestOptions;
import com.didi.openble.core2.DataCallback;
import com.didi.ride.biz.manager.RideListenerManager;
import com.didi.sdk.util.FastClickUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothOrderMonitor implements DataCallback {

    private HTOrder order;

    private Context context;
    /**
     * Shared between the Bluetooth callbacks and closeOrder. Once onServiceFinished or closeOrder
     * sets it to true, later closeOrder calls return at once. start sets it back to false.
     */
    private volatile AtomicBoolean isFinished = new AtomicBoolean();
    /**
     * Counts lock-status errors since the last reply that carried a lockState key. Replies without
     * that key neither reset it nor add to it.
     */
    private int failCount = 0;
    /**
     * Registered under the key "bt_monitor". onServiceFinished, closeOrder and
     * closeOrderWithReason stop it by that same key.
     */
    private DelayedRunnable monitorTask = new DelayedRunnable() {
        @Override
        public void run() {
            TechServices.getLocationService().log("OpenBleFinishOrderTask", "start monitor lock state");
            checkLockState();
        }

        @Override
        public long getDelay() {
            return 60 * 1000;
        }
    };

    /**
     * Must run before any lock event, because checkLockState, onData, closeOrder and
     * closeOrderWithReason all read the order it stores.
     */
    public void startMonitor(HTOrder order) {
        TechServices.getLocationService().log("OpenBleFinishOrderTask", "start monitor");
        this.order = order;
        TechServices.getEventService().register("bt_monitor", monitorTask);
        TechServices.getEventService().start("bt_monitor");
    }

    private void checkLockState() {
        // Without an order or a Bluetooth serial, no status request is sent and failCount stays as
        // it is.
        if (order != null && order.hasBluetoothSn()) {
            RequestOptions options = new RequestOptions();
            options.command = Command2.GET_LOCK_STATUS;
            options.macAddress = order.bluetooth.bluetoothSn;

            OpenBleClient.getInstance().sendRequest(options, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    if (commandResult.msgData != null && commandResult.msgData.containsKey("lockState")) {
                        failCount = 0;
                        String lockState = commandResult.msgData.get("lockState");
                        if (!TextUtils.isEmpty(lockState)) {
                            // A lockState that is not numeric makes parseInt throw a
                            // NumberFormatException inside this callback.
                            int state = Integer.parseInt(lockState);
                            if (state == 1) {
                                // Type 2 marks a close found by polling; handleResponse passes 1
                                // for a close reported by push. The type only goes into the trace.
                                closeOrder(2);
                            }
                        }
                    }
                }

                @Override
                public void onError(CommandError error) {
                    failCount++;
                    // With the counter reset at every reply carrying lockState, errors one to
                    // three leave polling alone. The fourth in a row makes failCount 4, which is
                    // greater than 3, and shuts the service down.
                    if (failCount > 3) {
                        onServiceFinished();
                    }
                }
            });
        }
    }

    /**
     * Resetting isFinished lets a reused monitor close an order again. Registering with the client
     * is what routes data strings to onData.
     */
    public void start(Context context) {
        this.context = context;
        isFinished.set(false);
        OpenBleClient.getInstance().register(this);
    }

    /**
     * Setting isFinished first makes any closeOrder that arrives later return without acting.
     * Polling then stops and the client is unregistered and released.
     */
    public void onServiceFinished() {
        TechServices.getLocationService().log("OpenBleFinishOrderTask", "bluetooth service is finished");
        isFinished.set(true);
        TechServices.getEventService().stop("bt_monitor");
        OpenBleClient.getInstance().unregister(this);
        OpenBleClient.getInstance().release();
    }

    /**
     * synchronized plus the check-then-set on isFinished makes sure that when the push path and
     * the poll path race, only one of them builds a chain.
     */
    private synchronized void closeOrder(int type) {
        if (isFinished.get()) {
            return;
        }

        isFinished.set(true);

        // The order is already being closed through closeOrderWithReason. isFinished is already
        // true, so this monitor will not try again.
        if (OrderManager.getInstance().getFeeInfo(order.orderId).closing) {
            return;
        }

        Trace.startWithOrder("bike_bluetooth_keep_alive_close_order")
                .sendWithType("type", type)
                .send();

        TechServices.getEventService().stop("bt_monitor");

        TaskChain chain = new TaskChain();
        // The location-accuracy task is queued ahead of FinishOrderTask only when
        // LocationServerConfig is enabled.
        if (ApolloFeatureLoader.loadFeature(LocationServerConfig.class).isEnabled()) {
            chain.addTask(new LocationAccuracyTask(ActivityStack.getContext()));
        }
        chain.addTask(new FinishOrderTask(order.orderId));
        chain.setCallback(new TaskCallback() {
            @Override
            public void onError(BleError error) {
                // If the chain fails, the order is finished directly through OrderManager, unless
                // a close is already marked in progress.
                if (OrderManager.getInstance().getFeeInfo(order.orderId).closing) {
                    return;
                }
                closeOrderWithReason("");
            }

            @Override
            public void onQueueEmpty() {
                // context comes from start; if start was never called it is null here.
                HTWOrderService.stopService(context);
            }
        });
        chain.start();
    }

    @Override
    public boolean onData(String s) {
        if (order != null && order.hasBluetoothSn()) {
            onCommandSent(s);

            KeyValue keyValue = new KeyValue();
            keyValue.key = s;
            keyValue.value = order.bluetooth.bluetoothSn;

            OpenBleClient.getInstance().sendRequest(keyValue, new ResponseListener() {
                @Override
                public void onResult(CommandResult commandResult) {
                    handleResponse(commandResult);
                }

                @Override
                public void onError(CommandError error) {

                }
            });
        }
        return false;
    }

    private void onCommandSent(String commandString) {

    }

    /**
     * Reply types other than CLOSE_LOCK_PUSH and IS_IN_FORBID_REGION are ignored.
     */
    private void handleResponse(CommandResult result) {
        if (result.commandType == Command2.CLOSE_LOCK_PUSH.getType()) {
            closeOrder(1);
        } else if (result.commandType == Command2.IS_IN_FORBID_REGION.getType()) {
            if (result.msgData != null && result.msgData.containsKey("lockParkingSpotState")) {
                String lockParkingSpotState = result.msgData.get("lockParkingSpotState");
                if (!TextUtils.isEmpty(lockParkingSpotState)) {
                    int state = Integer.parseInt(lockParkingSpotState);
                    // A lockParkingSpotState of 0 notifies the ride listeners; any other number
                    // does nothing.
                    if (state == 0) {
                        RideListenerManager.getInstance().notifyListeners();
                    }
                }
            }
        }
    }


    /**
     * Stops polling and the order service before finishing the order through OrderManager. It
     * passes 23 and the reason as the last two arguments.
     */
    private void closeOrderWithReason(String reason) {
        TechServices.getEventService().stop("bt_monitor");
        HTWOrderService.stopService(context);

        // Marking the fee info as closing makes closeOrder and the chain error handler back off
        // for this order.
        OrderManager.getInstance().getFeeInfo(order.orderId).closing = true;

        OrderManager.getInstance().finishOrder(context, order.orderId, new OrderManager.FinishCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Trace.startWithOrder("bike_close_order_fail")
                        .sendWithType("errorCode", errorCode)
                        .withBool("isFront", FastClickUtils.isFront(context))
                        .send();
            }
        }, 23, reason);
    }
}
