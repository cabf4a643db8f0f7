/*
 * Runs an ongoing order's location upload and Bluetooth finish-order tasks inside a started
 * service. startOrderService puts the current order in the intent and, on API 21+, schedules a
 * keep-alive job. onStartCommand takes the order from the intent, the field or StorageService,
 * saves it back and starts the tasks. onDestroy stops both tasks, clears the stored order and
 * cancels the job.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.background.BluetoothFinishOrderTask;
import com.quavinex.blackhorse.biz.background.HTWKeepAliveJobService;
import com.quavinex.blackhorse.biz.background.LocationUploadTask;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeLockCheckApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTWKeepAliveFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.utils.HTWBizUtil;

public class HTWOrderService extends Service {

    public static final String TAG = "HTWOrderService";

    private LocationUploadTask locationUploadTask = new LocationUploadTask();
    private BluetoothFinishOrderTask finishOrderTask = null;
    /**
     * Last order seen. It is kept between start commands so that job wake-ups, which carry no
     * order, reuse it.
     */
    private HTOrder order;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A null intent means the system restarted the sticky service; the method only traces
            // and returns, so no task is restarted until the next intent arrives.
            if (intent == null) {
                BikeTrace.trackWithOrder("bike_keep_alive_sticky_succeed");
                LogHelper.info(TAG, "sticky start");
                return START_STICKY;
            }

            // Job wake-ups keep the current order. Other actions replace it with the order from
            // the extras when one is present.
            if ("android.intent.action.KEEP_ALIVE_JOB_SERVICE".equals(intent.getAction())) {
                LogHelper.info(TAG, "job service 唤醒");
                BikeTrace.trackWithOrder("bike_job_service_call_succeed");
            } else {
                if (intent.getExtras() != null) {
                    order = (HTOrder) intent.getExtras().getSerializable("intent_extra_order");
                }
            }

            StorageService storageService = ServiceManager.getInstance().getService(this, StorageService.class);
            // Without storage the order can be neither saved nor recovered, so the call returns
            // the default start mode.
            if (storageService == null) {
                return super.onStartCommand(intent, flags, startId);
            }

            if (order == null) {
                order = storageService.get("intent_extra_order", HTOrder.class);
                if (order == null) {
                    LogHelper.info(TAG, "mOrder 没有取到");
                    return super.onStartCommand(intent, flags, startId);
                }
            }

            // Saved on every start, so a recreated service with an empty field can restore the
            // order from storage.
            storageService.put("intent_extra_order", order);

            // Location upload starts only when it is not already running, and only for an order
            // with Bluetooth info.
            if (!locationUploadTask.isRunning() && order != null && order.bluetooth != null) {
                locationUploadTask.start(order);
            }

            // finishOrderTask exists only if keep-alive was allowed in onCreate. It runs for a
            // lock type that is not in an ending state and only with Bluetooth on; the polling
            // action selects query mode.
            if (order != null && !HTWBizUtil.isEndingState(order.lockType) && finishOrderTask != null) {
                if (EasyBle.isBluetoothEnabled()) {
                    if ("android.intent.action.KEEP_ALIVE_polling".equals(intent.getAction())) {
                        finishOrderTask.startQuery(order);
                    } else {
                        finishOrderTask.start(order);
                    }
                }
            }

            return START_STICKY;
        } catch (Exception ex) {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BikeTrace.trackWithOrder("bike_keep_alive_service_start");
        locationUploadTask.init(this);
        BikeLockCheckApolloFeature bikeLockCheckApolloFeature = BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
        if (bikeLockCheckApolloFeature.isKeepAlive()) {
            if (EasyBle.getContext() == null) {
                EasyBle.init(getApplicationContext());
            }
            finishOrderTask = new BluetoothFinishOrderTask();
            finishOrderTask.init(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationUploadTask.stop();
        if (finishOrderTask != null) {
            finishOrderTask.stop();
        }

        StorageService storageService = ServiceManager.getInstance().getService(this, StorageService.class);
        // Clearing the stored order keeps a later restart from resuming an order that has
        // finished.
        storageService.put("intent_extra_order", (Object) null);

        // Job cancellation and the end trace happen only on API 21+, the same levels on which
        // startOrderService schedules the job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            HTWKeepAliveJobService.cancelJob(this);
            BikeTrace.trackWithOrder("bike_keep_alive_service_end");
        }
    }

    public static void startOrderService(Context context, String action) {
        Bundle bundle = new Bundle();
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        // With no current order, the bundle stays empty and no job is scheduled, but the service
        // still starts and onStartCommand relies on the stored order.
        if (order != null) {
            bundle.putSerializable("intent_extra_order", order);
            HTWKeepAliveFeature feature = BikeApollo.getFeature(HTWKeepAliveFeature.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (feature.allow()) {
                    try {
                        // A job-scheduling failure is printed and does not stop the service from
                        // starting below.
                        HTWKeepAliveJobService.scheduleJob(context, order.orderId, order.startTime, feature.getShortOrderInterval(), feature.getLongOrderInterval());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Intent intent = new Intent();
        intent.setAction(action);
        // An explicit component, so the intent can reach only this service.
        intent.setComponent(new ComponentName(context, HTWOrderService.class.getName()));
        intent.putExtras(bundle);

        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopOrderService(Context context) {
        BikeLockCheckApolloFeature bikeLockCheckApolloFeature = BikeApollo.getFeature(BikeLockCheckApolloFeature.class);
        // The stop request and the job cancellation are sent only while the keep-alive feature is
        // enabled.
        if (bikeLockCheckApolloFeature.isKeepAlive()) {
            Intent intent = new Intent(context, HTWOrderService.class);
            try {
                context.stopService(intent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    HTWKeepAliveJobService.cancelJob(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
