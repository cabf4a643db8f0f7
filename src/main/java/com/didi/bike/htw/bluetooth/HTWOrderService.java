/*
 * Runs an Android service that keeps an order monitor alive in the background over Bluetooth.
 * onCreate picks one of two monitors from remote feature flags, or none when keep-alive is off.
 * onStartCommand then resolves the order from the intent extras or the data store, saves it back
 * and starts the chosen monitor. Callers use the static startService and stopService, and
 * onDestroy stops the monitor and clears the saved order.
 */
package com.didi.bike.htw.bluetooth;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.background.BluetoothFinishOrderTask;
import com.didi.bike.htw.background.BluetoothOrderMonitor;
import com.didi.bike.htw.biz.config.InServiceLockStatusConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ride.biz.config.OpenBluetoothConfig;

/**
 * 保活功能类
 */
public class HTWOrderService extends Service {

    /**
     * Set only on the older path in onCreate. When both monitor fields are null, onStartCommand
     * still stores the order but starts nothing.
     */
    private BluetoothFinishOrderTask keepAliveTask = null;
    private BluetoothOrderMonitor keepAliveWorker;
    private HTOrder mOrder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The system passes a null intent when it restarts the service after its process was
            // killed; that case is only traced. START_NOT_STICKY is returned on every path, so the
            // system does not recreate the service after a kill.
            if (null == intent) {
                Trace.sendWithOrder("bike_keep_alive_sticky_succeed");
                TechServices.getLocationService().log(this.getClass().getSimpleName(), "sticky start");
                return START_NOT_STICKY;
            }
            TechServices.getLocationService().log(HTWOrderService.class.getSimpleName(), "action: " + intent.getAction());
            // A job-service wake-up carries no order, so mOrder keeps the value from an earlier
            // start or is loaded from the store below.
            if ("android.intent.action.KEEP_ALIVE_JOB_SERVICE".equals(intent.getAction())) {
                TechServices.getLocationService().log(HTWOrderService.class.getSimpleName(), "job service 唤醒");
                Trace.sendWithOrder("bike_job_service_call_succeed");
            } else {
                if (null != intent.getExtras()) {
                    Bundle bundle = intent.getExtras();
                    mOrder = (HTOrder) bundle.getSerializable("intent_extra_order");
                }
            }
            // 获取订单对象
            DataStore store = TechServices.getDataStore();
            if (null == store) {
                return START_NOT_STICKY;
            }
            // Falls back to the order persisted by an earlier start, so a wake-up without extras
            // still finds it; with no order anywhere, nothing is monitored.
            if (null == mOrder) {
                mOrder = store.getObject("intent_extra_order", HTOrder.class);
                if (null == mOrder) {
                    TechServices.getLocationService().log(this.getClass().getSimpleName(), "mOrder 没有取到");
                    return START_NOT_STICKY;
                }
            }
            // Saved on every start so the next start without extras can find it; onDestroy clears
            // it.
            store.putObject("intent_extra_order", mOrder);

            if (null != mOrder && !mOrder.isCloseWayTertiary()) {
                //开启保活机制
                if (null != keepAliveTask && EasyBle.isBluetoothEnabled()) {
                    if ("android.intent.action.KEEP_ALIVE_polling".equals(intent.getAction())) {
                        keepAliveTask.startLockStateQuery(mOrder);
                    } else {
                        keepAliveTask.startMonitor(mOrder);
                    }
                } else if (null != keepAliveWorker && EasyBle.isBluetoothEnabled()) {
                    keepAliveWorker.startMonitor(mOrder);
                }
            }
        } catch (Exception e) {
            // Any exception ends the start silently with the same return value as the normal path.
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Trace.sendWithOrder("bike_keep_alive_service_start");
        // With keep-alive off, both monitor fields stay null, so later starts only store the
        // order.
        if (!ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class).isKeepalive()) {// false 表示不开启保活
            return;
        }

        if (ApolloFeatureLoader.loadFeature(OpenBluetoothConfig.class)
                .isEnabled()) {// 使用库实现的保活
            keepAliveWorker = new BluetoothOrderMonitor();
            keepAliveWorker.start(this);
            return;
        }

        //原有的保活
        if(EasyBle.getContext() == null){
            // Initialises the BLE library only when it has no context yet, so an earlier
            // initialisation is kept.
            EasyBle.init(getApplicationContext());
        }
        keepAliveTask = new BluetoothFinishOrderTask();
        keepAliveTask.setContext(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keepAliveTask != null) {
            keepAliveTask.stopMonitor();
        }
        if (keepAliveWorker != null) {
            keepAliveWorker.onServiceFinished();
        }
        DataStore store = TechServices.getDataStore();
        // Clears the stored order so a later start without extras cannot pick up this order.
        store.putObject("intent_extra_order", (Object) null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Trace.sendWithOrder("bike_keep_alive_service_end");
        }
    }

    /**
     * 启动保活服务
     */
    public static void startService(Context context, String action) {
        Bundle extras = new Bundle();
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        // The order is attached only when one is current; otherwise onStartCommand falls back to
        // the stored copy.
        if (null != order) {
            extras.putSerializable("intent_extra_order", order);
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setComponent(new ComponentName(context, HTWOrderService.class.getName()));
        intent.putExtras(extras);

        // startService can throw, for example when background starts are not allowed; the error is
        // only printed and no monitor starts.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止保活服务
     */
    public static void stopService(Context context) {
        // Mirrors the check in onCreate: with keep-alive off, this method stops nothing.
        if (!ApolloFeatureLoader.loadFeature(InServiceLockStatusConfig.class).isKeepalive()) {
            return;
        }
        Intent intent = new Intent(context, HTWOrderService.class);
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
