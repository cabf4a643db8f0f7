/*
 * Watches a Bluetooth lock during a ride and closes the order when the lock reads as locked. start
 * binds a cached lock, or finds one asynchronously, and registers this object as its connect
 * callback, so onCharacteristicChanged receives the lock's notified data. Two polls read the lock
 * state: the monitor poll every 60 s and the query poll at doubling intervals. Both share
 * failureCount and call closeOrder on a locked reading. closeOrder runs at most once per init: it
 * queues an optional location task and a FinishOrderRequest, and falls back to finishOrder if that
 * chain fails.
 */
package com.quavinex.blackhorse.biz.background;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.NokeLockInfo;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.task.BleTaskDispatcher;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.background.FetchBestLocationTask;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.polling.PollingService;
import com.didi.bike.services.polling.PollingTask;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTLocationAccFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.manager.RideRoadSpikeManager;
import com.didi.bike.htw.task.FinishOrderRequest;
import com.didi.sdk.util.FastClickUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothFinishOrderTask extends ConnectCallback implements BackgroundTask {

     private static final String TAG = "BluetoothFinishOrderTask";
     /**
      * Trace type for a close triggered by a notified payload in onCharacteristicChanged.
      */
     public static final int TYPE_STATE_CHANGE = 1;
     /**
      * Trace type for a close triggered by either poll reading the lock as locked.
      */
     public static final int TYPE_QUERY_CLOSE = 2;
     private static final String MONITOR_POLL_TAG = "bt_monitor"; // 定时检测锁状态
     private static final String QUERY_POLL_TAG = "bt_query"; // 主动查询锁状态

     /**
      * Set only by init; closeOrder's success callback and finishOrder pass it on, so it is null
      * if init never ran.
      */
     private Context context;
     private HTWLock lock;
     private HTOrder order;
     /**
      * Set by start and never cleared, even by stop, so after the first start both startMonitor
      * and startQuery skip start and keep the existing order and lock.
      */
     private boolean monitorStarted = false;
     /**
      * Shared by both polls. Any success resets it, and the fourth failure in a row calls stop.
      */
     private int failureCount = 0;


    /**
     * 定时检测锁的状态，60s执行一次
     */
    private PollingTask monitorTask = new PollingTask() {
         @Override
         public long getInterval() {
             // Fixed monitor period of 60 000 ms.
             return 60 * 1000;
         }

         @Override
         public void run() {
             LogHelper.info(TAG, "start Monitor lock state");
             monitorLockState();
         }

    };

    /**
     * 查询间隔从3s开始逐次翻倍
     */
    private PollingTask queryTask = new PollingTask() {

         // Lives in this single instance, so a later startQuery continues from the grown value
         // rather than from 3000.
         private int delay = 3000;

         @Override
         public long getInterval() {
             // Returns the delay before doubling it: 3000, 6000, 12000, 24000, 48000, then 96000.
             // Once delay is above 60 000 it stops growing and PollingService.stop is called with
             // TAG, while the current value is still returned.
             int temp = delay;
             if (delay > 60 * 1000) {
                 PollingService.getInstance().stop(TAG);
             } else {
                 delay += delay;
             }
             return temp;
         }

         @Override
         public void run() {
             LogHelper.info(TAG, "start query lock state");
             queryLockState();
         }
     };

     /**
      * Guards closeOrder so the order is closed once. init clears it and stop sets it.
      */
     private volatile AtomicBoolean finished = new AtomicBoolean();

     @Override
     public void start(final HTOrder order) {
         // order is stored even when null; both polls then return before touching the lock.
         this.order = order;
         if (null != order) {
             // On a cache miss lock becomes null and the asynchronous lookup below runs.
             lock = HTWBleLockManager.getInstance().getCachedLock(order);
         }

         if (null == lock) {
             // The lock is found asynchronously. Until onSucceed runs, lock is null and both
             // polls skip their query.
             HTWBleLockManager.getInstance().findLockForOrder(order, new HTWLockGetter.LockFoundCallback() {
                 @Override
                 public void onSucceed(final HTWLock foundLock) {
                     // foundLock may be null, in which case no connect callback is registered and
                     // the polls keep skipping.
                     lock = foundLock;
                     if (lock != null) {
                         lock.getRequest().addConnectCallback(BluetoothFinishOrderTask.this);
                         LogHelper.info(TAG, "BluetoothFinishOrderTask 开启");
                     }

                 }

                 @Override
                 public void onFail(BleResponse e) {
                     // lock stays null and nothing here retries, so the polls keep skipping their
                     // query.
                     LogHelper.error(TAG, "getLockAsync fail" + e.toString());
                 }
             });
         } else {
             // Registering this object lets onCharacteristicChanged see the lock's notifications.
             lock.getRequest().addConnectCallback(this);
         }
         // Set before the asynchronous lookup completes, so isMonitoring is true even while no
         // lock is bound.
         this.monitorStarted = true;
     }

     public void startMonitor(final HTOrder order) {
         LogHelper.info(TAG, "startMonitor 开启");
         // start runs only on the first call; later calls ignore the order argument and reuse the
         // bound order and lock.
         if (!isMonitoring()) {
             start(order);
         }
         // Stopping the query poll first leaves the monitor poll as the only periodic reader of
         // the lock state.
         PollingService.getInstance().stop(QUERY_POLL_TAG);
         PollingService.getInstance().start(MONITOR_POLL_TAG, monitorTask);
     }

    public void monitorLockState() {
        // Requires an order with Bluetooth data and a non-empty bluetoothSn; otherwise the tick
        // does nothing.
        if (order == null || order.bluetooth == null) {
            return;
        }
        if (TextUtils.isEmpty(order.bluetooth.bluetoothSn)) {
            return;
        }

        // Without a lock or request the tick only logs and queries nothing.
        if (lock == null ||lock.getRequest() == null) {
            LogHelper.info(TAG,"already connected!");
        } else {
            lock.getLockState(new OnTasksListener() {
                        @Override
                        public void onFail(BleResponse bleResponse) {
                            failureCount++;
                            if (failureCount > 3) {
                                stop();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            failureCount = 0;
                            // A lock state of LOCK (1) is treated as the signal to close the order.
                            if (lock.getLockInfo().isLock == NokeLockInfo.LOCK) {
                                // closeOrder ignores repeat calls once finished is set, so later
                                // locked readings have no effect.
                                closeOrder(TYPE_QUERY_CLOSE);
                            }
                        }

                    }
            );
        }
    }

     /**
      * 检测锁上的的状态是否关闭  如果关闭锁  关闭订单
      *
      * @param order
      */
     public void startQuery(HTOrder order) {
         // start runs only the first time; the monitor poll is not stopped here, so both polls can
         // run together.
         if (!isMonitoring()) {
             start(order);
         }
         PollingService.getInstance().start(QUERY_POLL_TAG, queryTask);
     }

     @Override
     public void init(Context context) {
         // Clearing finished re-arms closeOrder. init must run before a close so that context is
         // set for stopOrderService and finishOrder.
         this.context = context;
         this.finished.set(false);
     }

     @Override
     public void stop() {
         // Disconnecting and unregistering happen only when a lock is bound; a lookup still
         // pending can bind a lock and register it after stop.
         if (lock != null) {
             lock.disconnect();
             lock.getRequest().removeConnectCallback(this);
         }
         // Any later closeOrder returns at once, including one from a poll callback already in
         // flight.
         this.finished.set(true);
         LogHelper.info(TAG, "bluetooth service is finished!");
         PollingService.getInstance().stop(QUERY_POLL_TAG);
         PollingService.getInstance().stop(MONITOR_POLL_TAG);
     }

     /**
      * 主动查询锁的状态
      */
     private void queryLockState() {
         // Same guards as monitorLockState, but a null lock simply skips the query without
         // logging.
         if (order == null || order.bluetooth == null) {
             return;
         }
         if (TextUtils.isEmpty(order.bluetooth.bluetoothSn)) {
             return;
         }
         if (null != lock) {
             lock.getLockState(new OnTasksListener() {
                         @Override
                         public void onFail(BleResponse exception) {
                             failureCount++;
                             if (failureCount > 3) {
                                 stop();
                             }

                         }

                         @Override
                         public void onSuccess() {
                             failureCount = 0;
                             if (lock.getLockInfo().isLock == NokeLockInfo.LOCK) {
                                 closeOrder(TYPE_QUERY_CLOSE);
                             }
                         }
                     }
             );
         }
     }

     /**
      * synchronized plus the check-then-set on finished let only the first caller proceed, whether
      * it comes from the UI-thread notification path or from a poll callback.
      */
     private synchronized void closeOrder(final int type) {
         if (finished.get()) {
             return;
         }
         // finished is set before the hasRequestFinishOrder check, so even an early return blocks
         // every later call until init.
         finished.set(true);
         // Uses order.orderId, so order must be non-null here; a finish already requested
         // elsewhere ends the method without sending a request.
         if (BikeOrderManager.getInstance().getExtra(order.orderId).hasRequestFinishOrder) {
             return;
         }
         BikeTrace.trackBuilder("bike_bluetooth_keep_alive_close_order").put("type", type).send();
         PollingService.getInstance().stop(TAG);
         BleTaskDispatcher dispatcher = new BleTaskDispatcher();
         // When the HTLocationAccFeature switch allows it, a FetchBestLocationTask is added to the
         // dispatcher ahead of the FinishOrderRequest.
         boolean open = BikeApollo.getFeature(HTLocationAccFeature.class).allow();
         if (open) {
             FetchBestLocationTask fetchBestLocationTask = new FetchBestLocationTask(GlobalContext.getContext());
             dispatcher.addTask(fetchBestLocationTask);
         }
         FinishOrderRequest requestTask = new FinishOrderRequest(order.orderId);
         dispatcher.addTask(requestTask);
         dispatcher.onListener(new OnTasksListener() {
                     @Override
                     public void onFail(BleResponse exception) {
                         // Falls back to finishOrder only if no finish was requested in the
                         // meantime; finishOrder itself sets that flag.
                         if (BikeOrderManager.getInstance().getExtra(order.orderId).hasRequestFinishOrder) {
                             return;
                         }
                         finishOrder("");
                     }

                     @Override
                     public void onSuccess() {
                         // On success the order service is stopped and finishOrder is not called.
                         HTWOrderService.stopOrderService(context);
                     }
                 }
         );
         dispatcher.start();
     }

 private byte[] getBluetoothKey() {
        if (null != order) {
            // Assumes order.bluetooth is non-null. An empty key falls back to
            // NokeLockConfig.DEFAULT_MTX_KEY.
            String key = order.bluetooth.bluetoothKey;
            if (!TextUtils.isEmpty(key)) {
                // Base64.decode with DEFAULT flags throws IllegalArgumentException on malformed
                // input.
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeLockConfig.DEFAULT_MTX_KEY;
    }

     @Override
     public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
         // Each notification is decrypted with the order's key into a hex string. Only two
         // prefixes are acted on; anything else is just logged.
         final String noHex = ConvertUtils.decryptToHex(value, getBluetoothKey());
         LogHelper.d("received lock data", "返回：" + noHex);
         if (TextUtils.isEmpty(noHex)) {
             return;
         }
         if (noHex.startsWith("05080100")) {
             LogHelper.info("bluetooth", "lock state change !!");
             // closeOrder runs on the UI thread, not on the thread that delivered the
             // notification.
             UiThreadHandler.post(new Runnable() {
                         @Override
                         public void run() {
                             closeOrder(TYPE_STATE_CHANGE);
                         }
                     }
             );
         } else if (noHex.startsWith("05580100")) {
             LogHelper.info("bluetooth", "lock in forbid region");
             UiThreadHandler.post(new Runnable() {
                         @Override
                         public void run() {
                             // Only RideRoadSpikeManager's listeners are notified; the order is
                             // not closed.
                             RideRoadSpikeManager.getInstance().notifyListeners();
                         }
                     }
             );
         }
     }

     public boolean isMonitoring() {
         return monitorStarted;
     }

     private void finishOrder(String traceId) {
         PollingService.getInstance().stop(TAG);
         HTWOrderService.stopOrderService(context);
         // 标记为即将结束行程
         BikeOrderManager.getInstance().getExtra(order.orderId).hasRequestFinishOrder = true;
         // hasRequestFinishOrder is already set before this call, so closeOrder and its onFail
         // check return early from now on, whatever this request's outcome.
         BikeOrderManager.getInstance().finishOrder(context, order.orderId, new BikeOrderManager.FinishOrderCallback() {
                     @Override
                     public void onOutTradeIdGet(HTOrder order) {
                     }

                     @Override
                     public void onSucceed() {
                     }

                     @Override
                     public void onFail(int errorCode, String message) {
                         // Only failure is traced, with the error code and whether the app is in
                         // the foreground; the other two callbacks do nothing.
                         BikeTrace.trackBuilder("bike_close_order_fail")
                                 .put("errorCode", errorCode)
                                 .put("isFront", FastClickUtils.isAppForeground(context))
                                 .send();
                     }
                 }
                 , 23, traceId
         );
     }
}
