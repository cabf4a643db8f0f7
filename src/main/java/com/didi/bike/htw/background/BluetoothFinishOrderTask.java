/*
 * Watches a Bluetooth lock during a ride and closes the order once the lock reports itself locked.
 * bindOrder gets the lock for the order, either at once or through a callback, and registers this
 * object as its GATT listener, so lock notifications arrive in onCharacteristicChanged. Two
 * scheduled event tasks poll the lock state: "bt_query" with a doubling delay and "bt_monitor"
 * every 60 seconds. A poll result or notification showing the lock closed leads to
 * closeBluetoothOrder. That method runs at most once between setContext and stopMonitor, guarded
 * by the finished flag, and starts a task chain that may measure location and then calls the
 * finish-order service.
 */
package com.didi.bike.htw.background;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockConnector;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.NokeConstants;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;
import com.didi.bike.bluetooth.lockkit.task.TaskChain;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.LocationServerConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.finishorder.FinishOrderTask;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.manager.RideListenerManager;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.util.HandlerUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothFinishOrderTask extends GattListener {

    /**
     * Used to stop HTWOrderService and to finish the order in closeOrder; it is set through
     * setContext.
     */
    private Context context;
    private HTOrder order;
    private NokeLock lock;
    /**
     * Set by bindOrder and cleared by stopMonitor; startMonitor and startLockStateQuery call
     * bindOrder only while it is false.
     */
    private boolean lockBound = false;

    /**
     * Takes the lock that BluetoothController already holds for the order, else asks for it
     * asynchronously and registers the listener once it is ready. A null order skips the direct
     * lookup and goes straight to the async request.
     */
    public void bindOrder(final HTOrder order) {
        this.order = order;
        if (this.order != null) {
            lock = BluetoothController.getInstance().getLock(this.order);
        }
        if (lock == null) {
            BluetoothController.getInstance().getLockAsync(this.order, new NokeLockConnector.NokeLockListener() {
                @Override
                public void onLockReady(NokeLock lock) {
                    BluetoothFinishOrderTask.this.lock = lock;
                    if (BluetoothFinishOrderTask.this.lock != null) {
                        BluetoothFinishOrderTask.this.lock.getConnection().addListener(BluetoothFinishOrderTask.this);
                        TechServices.getLocationService().info("BluetoothFinishOrderTask", "BluetoothFinishOrderTask 开启");
                    }
                }

                @Override
                public void onLockFailed(BleError error) {
                    TechServices.getLocationService().error("BluetoothFinishOrderTask", "getLockAsync fail" + error.toString());
                }
            });
        } else {
            lock.getConnection().addListener(this);
        }
        // Set right away, even while the async request is pending or after it fails, so later
        // start calls do not request the lock again until stopMonitor clears the flag.
        lockBound = true;
    }

    /**
     * Switches from the fast query to the steady monitor: "bt_query" is cancelled before
     * "bt_monitor" is registered, so only the 60-second poll keeps running.
     */
    public void startMonitor(HTOrder order) {
        TechServices.getLocationService().info("BluetoothFinishOrderTask", "startMonitor 开启");
        if (!isLockBound()) {
            bindOrder(order);
        }
        TechServices.getEventService().cancel("bt_query");
        TechServices.getEventService().register("bt_monitor", lockStateMonitorTask);
        TechServices.getEventService().schedule("bt_monitor");
    }

    public void startLockStateQuery(HTOrder order) {
        if (!isLockBound()) {
            bindOrder(order);
        }
        TechServices.getEventService().register("bt_query", lockQueryTask);
        TechServices.getEventService().schedule("bt_query");
    }

    /**
     * Re-arms closeBluetoothOrder: finished goes back to false, so a new ride can close its order
     * once.
     */
    public void setContext(Context context) {
        this.context = context;
        finished.set(false);
    }

    /**
     * Disconnects and unregisters from the lock, then sets finished so a lock message or poll
     * result that still arrives cannot close the order, and cancels both polling events.
     */
    public void stopMonitor() {
        if (lock != null) {
            lock.disconnect();
            lock.getConnection().removeListener(this);
        }
        finished.set(true);
        lockBound = false;
        TechServices.getLocationService().info("BluetoothFinishOrderTask", "bluetooth service is finished!");
        TechServices.getEventService().cancel("bt_query");
        TechServices.getEventService().cancel("bt_monitor");
    }


    /**
     * Guards closeBluetoothOrder; it is set there and in stopMonitor, and cleared in setContext.
     */
    private volatile AtomicBoolean finished = new AtomicBoolean();

    //连续失败次数
    private int failCount = 0;

    /**
     * The delay doubles on each call: 3000, 6000, 12000, 24000 and 48000 ms are returned in turn,
     * then 96000 ms, which exceeds 60000. From then on each call cancels the event named
     * "BluetoothFinishOrderTask" and returns 96000 without doubling again.
     */
    private DelayedRunnable lockQueryTask = new DelayedRunnable() {
        private int delay = 3000;

        @Override
        public long getDelay() {
            int delay = this.delay;
            if (delay > 60000) {
                TechServices.getEventService().cancel("BluetoothFinishOrderTask");
            } else {
                this.delay = this.delay + this.delay;
            }
            return delay;
        }

        @Override
        public void run() {
            TechServices.getLocationService().info("BluetoothFinishOrderTask", "start query lock state");
            queryLockState();
        }
    };

    /**
     * Returns silently when the order, its Bluetooth data, its serial number or the lock is
     * missing; otherwise it asks the lock for its state.
     */
    private void queryLockState() {
        if (order == null || order.bluetooth == null) {
            return;
        }

        if (TextUtils.isEmpty(order.bluetooth.bluetoothSn)) {
            return;
        }

        if (lock == null) {
            return;
        }

        lock.queryLockState(new TaskCallback() {
            @Override
            public void onFail(BleError error) {
                // failCount is shared with monitorLockState, so failures from both polls add up;
                // the fourth in a row (count 4 > 3) stops monitoring.
                failCount++;
                if (failCount > 3) {
                    stopMonitor();
                }
            }

            @Override
            public void onSuccess() {
                // Any success resets the streak; a reported status of 1 closes the order with type
                // 2.
                failCount = 0;
                if (lock.getLockState().status == 1) {
                    closeBluetoothOrder(2);
                }
            }
        });

    }

    private DelayedRunnable lockStateMonitorTask = new DelayedRunnable() {
        @Override
        public void run() {
            TechServices.getLocationService().info("BluetoothFinishOrderTask", "start Monitor lock state");
            monitorLockState();
        }

        @Override
        public long getDelay() {
            return 60000;
        }
    };

    /**
     * Same checks and callbacks as queryLockState, with an added check that the lock has a
     * connection.
     */
    public void monitorLockState() {
        if (order == null || order.bluetooth == null) {
            return;
        }

        if (TextUtils.isEmpty(order.bluetooth.bluetoothSn)) {
            return;
        }

        if (lock == null || lock.getConnection() == null) {
            TechServices.getLocationService().info("BluetoothFinishOrderTask", "already connected!");
            return;
        }

        lock.queryLockState(new TaskCallback() {
            @Override
            public void onFail(BleError error) {
                failCount++;
                if (failCount > 3) {
                    stopMonitor();
                }
            }

            @Override
            public void onSuccess() {
                failCount = 0;
                if (lock.getLockState().status == 1) {
                    closeBluetoothOrder(2);
                }
            }
        });

    }

    /**
     * Synchronized and guarded by finished, so the notification path and the poll paths close the
     * order at most once. finished is set before the orderClosed check, so an order already closed
     * elsewhere also ends further attempts.
     */
    private synchronized void closeBluetoothOrder(final int by) {
        if (finished.get()) {
            return;
        }
        finished.set(true);


        if (OrderManager.getInstance().getFeeInfo(order.orderId).orderClosed) {
            return;
        }

        // by is reported as the trace "type": 1 from a lock notification, 2 from a poll.
        Trace.startWithOrder("bike_bluetooth_keep_alive_close_order")
                .put("type", by)
                .report();

        TechServices.getEventService().cancel("BluetoothFinishOrderTask");

        // LocationAccuracyTask runs first only when the LocationServerConfig feature is enabled;
        // it leaves the best fix in the chain's extras for FinishOrderTask to send.
        TaskChain chain = new TaskChain();

        LocationServerConfig config = ApolloFeatureLoader.loadFeature(LocationServerConfig.class);
        if (config.isEnabled()) {
            chain.addTask(new LocationAccuracyTask(ActivityStack.getContext()));
        }

        chain.addTask(new FinishOrderTask(order.orderId));
        chain.setCallback(new TaskCallback() {
            @Override
            public void onFail(BleError error) {
                // If the chain fails and no other path has closed the order, closeOrder makes the
                // finish call again with an empty reason.
                if (OrderManager.getInstance().getFeeInfo(order.orderId).orderClosed) {
                    return;
                }

                closeOrder("");
            }

            @Override
            public void onSuccess() {
                // On success the background service is stopped.
                HTWOrderService.stopService(context);
            }
        });
        chain.start();
    }

    /**
     * Decodes the order's Base64 Bluetooth key; falls back to NokeConstants.DEFAULT_KEY when there
     * is no order or the key is empty.
     */
    private byte[] getLockKey() {
        if (order != null) {
            String key = order.bluetooth.bluetoothKey;
            if (!TextUtils.isEmpty(key)) {
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeConstants.DEFAULT_KEY;
    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Each notification is decrypted with the order's key before its prefix is checked, and an
        // empty result is ignored.
        String tx = BleCipher.decrypt(value, getLockKey()); // 解密
        TechServices.getLocationService().debug("received lock data", "返回：" + tx);
        if (TextUtils.isEmpty(tx)) {
            return;
        }

        // A message starting with "05080100" closes the order with type 1; the close is posted
        // through HandlerUtils rather than run inside this callback.
        if (tx.startsWith("05080100")) {
            TechServices.getLocationService().info("bluetooth", "lock state change !!");
            RideTrace.track("qj_didi_bluetooth_close_success_bt");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    closeBluetoothOrder(1);
                }
            });
        } else if (tx.startsWith("05580100")) {
            // A "05580100" prefix only notifies RideListenerManager listeners, also posted through
            // HandlerUtils; the order stays open.
            TechServices.getLocationService().info("bluetooth", "lock in forbid region");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    RideListenerManager.getInstance().notifyListeners();
                }
            });
        }
    }

    public boolean isLockBound() {
        return lockBound;
    }

    /**
     * Fallback close: it cancels the event, stops the service and marks the order closed before
     * calling finishOrder. FinishOrderTask and closeBluetoothOrder therefore treat the order as
     * closed while the request runs. A failure is only traced with its error code and whether the
     * app is in the foreground.
     */
    private void closeOrder(String reason) {

        TechServices.getEventService().cancel("BluetoothFinishOrderTask");
        HTWOrderService.stopService(context);

        OrderManager.getInstance().getFeeInfo(order.orderId).orderClosed = true;

        OrderManager.getInstance().finishOrder(context, order.orderId,
                new OrderManager.FinishCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        Trace.startWithOrder("bike_close_order_fail")
                                .put("errorCode", errorCode)
                                .put("isFront", FastClickUtils.isAppForeground(context))
                                .report();
                    }
                },
                23, reason);
    }
}
