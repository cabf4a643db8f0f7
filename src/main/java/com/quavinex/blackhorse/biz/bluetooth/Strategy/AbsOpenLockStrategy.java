/*
 * Shared base for the unlock strategies. It keeps the context and the view model that initStrategy
 * stores, and gives subclasses the steps to run around an unlock. After a successful unlock a
 * subclass calls startKeepAlive, which starts the order service and reports the unlock to the
 * server. On a failed unlock it calls requestCancelOnFail, which may tell the server the unlock
 * failed. quitTestMode acts on the inherited lock field, so it does nothing until a subclass has
 * set that lock.
 */
package com.quavinex.blackhorse.biz.bluetooth.Strategy;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.order.RideOrderManager;
import com.didichuxing.foundation.util.NetworkUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeKeepAliveQueryApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeQuitTestModeApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.RideShouldRequestCancelOrderApollo;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;
import com.quavinex.blackhorse.biz.utils.HTWBizUtil;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;
import com.quavinex.blackhorse.data.unlock.RideUnlockFailReq;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReportReq;

import java.nio.ByteBuffer;

public class AbsOpenLockStrategy extends IOpenLockStrategy {

    /**
     * Used for service lookups and for starting the order service. With the no-argument
     * constructor it stays null until setContext is called.
     */
    protected Context context;

    /**
     * Stored by initStrategy; subclass callbacks post their results through it, so it must be set
     * before any lock callback fires.
     */
    protected HTWUnLockViewModel unlockViewModel;

    public AbsOpenLockStrategy() {
    }

    public AbsOpenLockStrategy(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs after a successful unlock. The feature flag picks the polling or the plain keep-alive
     * action. The order id is stored before the report is sent, and only a successful report
     * removes it, so a failed report leaves it in storage.
     */
    protected void startKeepAlive() {
        //开启保活服务
        if (BikeApollo.getFeature(BikeKeepAliveQueryApolloFeature.class).allow()) {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE_polling");
        } else {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE");
        }

        boolean networkAvailable = NetworkUtil.isAvailable(GlobalContext.getContext());
        boolean bleEnable = EasyBle.isBleEnabled();

        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.put("key_network_available_order", BikeOrderManager.getInstance().getOrderId());
        // Network and Bluetooth state are only traced here; neither one stops the report from
        // being sent.
        if (!networkAvailable) {
            BikeTrace.trackBuilder("bike_bluetooth_callback_openlock")
                    .put("type", 3)
                    .send();
        }
        if (!bleEnable) {
            BikeTrace.trackBuilder("bike_bluetooth_callback_openlock")
                    .put("type", 2)
                    .send();
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        final UnlockReportReq req = new UnlockReportReq();
        req.cityId = mapService.getLocation().cityId;
        req.bikeId = BikeOrderManager.getInstance().getBikeId();
        req.orderId = BikeOrderManager.getInstance().getOrderId();
        HttpManager.getInstance().performRequest(req, new HttpCallback<Void>() {

            @Override
            public void onSuccess(Void response) {
                storageService.remove("key_network_available_order");
                BikeTrace.Bluetooth.trackBleResult("bike_assist_report_succeed", 0);
                // Once the server has the report, the lock is looked up again and told to stop its
                // own unlock upload when HTWBizUtil.shouldNotifyReported allows it; a failed
                // lookup is ignored.
                HTWBleLockManager.getInstance().findLock(new HTWLockGetter.LockFoundCallback() {
                    @Override
                    public void onSucceed(HTWLock lock) {
                        if (HTWBizUtil.shouldNotifyReported()) {
                            lock.stopUnlockUpload(null);
                        }
                    }

                    @Override
                    public void onFail(BleResponse bleResponse) {
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                BikeTrace.trackBuilder("bike_assistant_report_fail")
                        .send();
                // The stored order id is kept, and BikeOrderManager starts watching the network
                // through observeNetworkToBeginRecover.
                BikeOrderManager.getInstance().observeNetworkToBeginRecover(context);
            }
        });
    }

    /**
     * Acts only when the feature is on, the current order has shouldQuitTestMode set and a lock
     * exists. The outcome is only traced, as isSuccess 1 or 0.
     */
    protected void quitTestMode() {
        if (BikeApollo.getFeature(BikeQuitTestModeApolloFeature.class).allow()
                && BikeOrderManager.getInstance().getCurrentOrder().shouldQuitTestMode) {
            if (lock != null) {
                lock.quitTestMode(new OnTasksListener() {

                    @Override
                    public void onFail(BleResponse bleResponse) {
                        BikeTrace.trackBuilder("bike_bluetooth_quit_test_mode_result")
                                .put("isSuccess", 0)
                                .send();
                    }

                    @Override
                    public void onSuccess() {
                        BikeTrace.trackBuilder("bike_bluetooth_quit_test_mode_result")
                                .put("isSuccess", 1)
                                .send();
                    }
                });
            }
        }
    }

    private byte[] toBytes(long longValue) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, longValue);
        byte[] array = buffer.array();
        return array;
    }

    @Override
    public void initStrategy(Bundle bundle, HTWUnLockViewModel model) {
        this.unlockViewModel = model;
    }

    /**
     * Called from a subclass's onFail. It returns early when the feature is off or the current
     * order has no Bluetooth data. Otherwise it reports the failure when RideBizUtil says the lock
     * model should cancel on failure, or when the lock refused the unlock. Example:
     * REQUEST_UNLOCK_FAIL triggers the report for any lock model.
     */
    protected void requestCancelOnFail(BleResponse bleResponse) {
        if (!BikeApollo.getFeature(RideShouldRequestCancelOrderApollo.class).allow()) {
            return;
        }
        BlueTooth blueTooth = RideOrderManager.getInstance().getCurrentHTOrder().bluetooth;
        if (blueTooth == null) {
            return;
        }
        if (RideBizUtil.shouldCancelOnFail(blueTooth.lockModel)
                || bleResponse == NokeLockResponse.REQUEST_UNLOCK_FAIL) {
            reportUnlockFail();
        }
    }

    /**
     * The callback is null, so the server's answer, success or failure, is not handled.
     */
    private void reportUnlockFail() {
        RideUnlockFailReq req = new RideUnlockFailReq();
        req.bizType = 1;
        req.orderId = RideOrderManager.getInstance().getCurrentHTOrder().orderId;
        HttpManager.getInstance().performRequest(req, null);
    }
}
