/*
 * Unlock panel presenter for the HT bike flow. In onAdd it stops the order service, records the
 * unlock start time and sets the first panel from the current order's state. In the Unlocking case
 * it also starts the Bluetooth unlock, and in the Riding case it queries riding time and restarts
 * the keep-alive order service. It then observes the unlock view model. Order updates are filtered
 * by order id and compared with a stored copy of the last order, so only real state or payment
 * changes drive panel updates, payment recovery or timeout handling. Finish results set the
 * success flags that onRemove and the back-press trace read. The back key is consumed only while
 * unlocking and only if a remote feature switch allows it.
 */
package com.didi.bike.component.unlockpanel.presenter;

import androidx.lifecycle.Lifecycle;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLockGetter;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.util.HTWBizUtil;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.util.NetworkUtil;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.bluetooth.HTWOrderService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeKeepAliveQueryApolloFeature;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTWBackKeyApolloFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.recovery.BikeRecoveryManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.router.RideRouter;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;
import com.didi.bike.utils.TimeUtil;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.data.unlock.htw.UnlockMsgResponse;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReportReq;
import com.quavinex.blackhorse.data.unlockpanel.RidePanelModel;

public class HTUnlockPanelPresenter extends AbsUnlockPanelPresenter {
    public static final String TAG = "HTUnlockPanelPresenter";

    /**
     * Set in onAdd; onBackPressed checks it for null because back presses can arrive before onAdd.
     */
    private HTWUnLockViewModel unlockViewModel;
    /**
     * Baseline for change detection in handleOrder; it stays null until the first order for this
     * order id arrives.
     */
    private HTOrder lastOrder;
    /**
     * Read in onRemove to decide how the Bluetooth tasks are stopped.
     */
    private boolean unlockSucceeded;
    /**
     * Only reported in the exit trace; it is set at the same moment as unlockSucceeded.
     */
    private boolean lockSucceeded;

    private BusinessContext businessContext;

    public HTUnlockPanelPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Replaces the model set by the field initializer, so the first update starts from an
        // empty panel.
        panelModel = new RidePanelModel();
        // The order service is stopped before the switch below, which restarts it only for an
        // order that is already riding.
        HTWOrderService.stopOrderService(context);
        unlockViewModel = ViewModelGenerator.getViewModel(getFragment(), HTWUnLockViewModel.class);
        // The start time lets onBackPressed report how long the user stayed on the page.
        unlockViewModel.unlockTime = TimeUtil.getCurrentTime();

        //根据订单状态更新头部面板状态
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // States without a case leave the panel untouched, and so does a null current order.
            switch (order.getState()) {
                case Unlocking:
                    updatePanelForUnlocking(false);
                    //开始执行开锁任务
                    HTWBleLockManager.getInstance().startUnlock(context.getApplicationContext(), unlockViewModel);
                    break;
                case Riding:
                    updatePanelForFreeCharge(false);
                    queryRidingInfo();
                    // A remote feature switch chooses the polling keep-alive action over the plain
                    // one.
                    if (BikeApollo.getFeature(BikeKeepAliveQueryApolloFeature.class).allow()) {
                        HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE_polling");
                    } else {
                        HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE");
                    }
                    break;
                case Timeout:
                    updatePanelForUnlockFail(false);
                    break;
            }
        }
        // Observers are registered after the first panel update, so the stored order sets the
        // panel first and live updates only change it afterwards.
        observeUnlockData();
    }

    private void observeUnlockData() {
        unlockViewModel.getOrderStatus().observe(getLifecycleOwner(), htOrder -> handleOrder(htOrder));
        unlockViewModel.getFinishResult().observe(getLifecycleOwner(), result -> handleResult(result));
    }

    @Override
    protected int getBizType() {
        // Business type 1, sent as bizType in the riding info request.
        return 1;
    }

    private void handleOrder(@Nullable HTOrder htOrder) {
        // Updates for a different order id are dropped; a null update passes this check and is
        // handled just below.
        if (htOrder != null && htOrder.orderId != BikeOrderManager.getInstance().getOrderId()) {
            return;
        }

        // Stays null and is only traced when there is no lifecycle owner to read a state from.
        Lifecycle.State state = null;
        if (htOrder == null) {
            BikeTrace.trackBuilder("bike_live_data_receive_null").put("position", "on_unlock_present")
                    .put("fragment_status", String.valueOf(getLifecycleOwner() != null ? getLifecycleOwner().getLifecycle().getCurrentState() : state)).send();
            return;
        }
        //订单预结束
        if (htOrder.preFinishStatus == 1) {
            // Pre-finish takes priority over every state change and opens the riding page, and
            // lastOrder is not updated for it.
            BizRouter.getInstance().showRidingPage(null);
            return;
        }
        // Acts only when state, preFinishStatus or payStatus differs from the baseline, or when
        // there is no baseline yet. A repeated identical update is ignored, but the baseline is
        // still refreshed below.
        if (lastOrder == null || lastOrder.getState() != htOrder.getState()
                || lastOrder.preFinishStatus != htOrder.preFinishStatus
                || lastOrder.payStatus != htOrder.payStatus) {
            switch (htOrder.getState()) {
                case Riding:
                    updatePanelForFreeCharge(false);
                    queryRidingInfo();
                    break;
                case Paid:
                case Pay:
                case PayClose:
                    publish("htw_order_status_change");
                    // After a successful recovery the order page opens only if the fragment is
                    // still added, because the callback can arrive after the page has left.
                    new BikeRecoveryManager().recoverForPay(htOrder, new BikeRecoveryManager.Callback() {
                        @Override
                        public void onSuccess(HTOrder order) {
                            if (getFragment() != null && getFragment().isAdded()) {
                                RideRouter.getInstance().openHtwOrder(getPageSwitcher(), getBusinessContext(), order, null, false, false);
                            }
                        }

                        @Override
                        public void onFail(boolean shouldLogin, int from, String sourceId) {

                        }
                    });
                    break;
                case Timeout:
                    updatePanelForUnlockFail(false);
                    // Timeout cancels the running Bluetooth task before the timeout traces are
                    // sent.
                    HTWBleLockManager.getInstance().stopLastTask();
                    BikeTrace.PROCESS.trackOrder("bike_unlock_tab_sw");
                    BikeTrace.PROCESS.trackOrder("bike_unlock_remote_timeout");
                    publish("htw_order_status_change");
                    // Removing the observers ends order-status handling for this presenter, so
                    // later updates, including pre-finish, are no longer seen.
                    if (getLifecycleOwner() != null) {
                        //移除事件
                        unlockViewModel.getOrderStatus().removeObservers(getLifecycleOwner());
                    }
                    break;
                case Unlocking:
                    break;
            }
        }
        // Stores the result of cloneOrder as the next baseline. If cloning throws, the previous
        // baseline stays.
        try {
            lastOrder = htOrder.cloneOrder();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result is ignored.
     */
    private void handleResult(@Nullable Result result) {
        if (result == null) {
            return;
        }
        // Success sets both flags at once; onRemove reads unlockSucceeded and the exit trace reads
        // lockSucceeded.
        if (result.isSuccess()) {
            unlockSucceeded = true;
            BikeTrace.PROCESS.trackOrder("bike_lock_tab_sw");
            lockSucceeded = true;
        } else {
            // Only a low-power failure leaves the page; other failures keep the panel.
            if (result.code == NokeLockResponse.REQUEST_LOW_POWER_FAIL.code) {
                goBack();
            }
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Passes true when no successful result has arrived, for example when the page closes
        // while still unlocking.
        HTWBleLockManager.getInstance().stopBleTasks(!unlockSucceeded);
    }

    @Override
    protected boolean onBackPressed(BackType backType) {
        // The exit trace is sent on every back press, whatever happens to the back press
        // afterwards.
        BikeTrace.Builder builder = BikeTrace.trackBuilder("bike_locking_tab_exit").put("succeed", String.valueOf(lockSucceeded)).put("back_press", backType.name());

        if (unlockViewModel != null) {
            builder.put("click_time", String.valueOf(TimeUtil.getCurrentTime() - unlockViewModel.unlockTime));
        }
        builder.send();
        // Without a current order the state stays null and back handling goes to the parent.
        HTOrder currentOrder = BikeOrderManager.getInstance().getCurrentOrder();
        State state = currentOrder != null ? currentOrder.getState() : null;

        // Returning true consumes the press. That needs all three: the feature switch on, the
        // hardware back key, and an order in the Unlocking state. Everything else goes to the
        // parent.
        if (BikeApollo.getFeature(HTWBackKeyApolloFeature.class).allow() && backType == BackType.BackKey
                && state == State.Unlocking) {
            return true;
        } else {
            return super.onBackPressed(backType);
        }

    }

    /**
     * 根据订单状态，更新面板状态
     */
    private void refreshPanelByOrderState(UnlockMsgResponse.UnlockQuestion question) {
        // Unlike onAdd, every branch here passes true, so education is updated even without
        // config. Paid, Pay and PayClose all show the free-charge panel.
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            switch (order.getState()) {
                case Unlocking:
                    updatePanelForUnlocking(true);
                    break;
                case Riding:
                case Paid:
                case Pay:
                case PayClose:
                    updatePanelForFreeCharge(true);
                    break;
                case Timeout:
                    updatePanelForUnlockFail(true);
                    break;
            }
        }
    }


    /**
     * Restarts the keep-alive order service, traces missing network (type 3) and disabled
     * Bluetooth (type 2) separately, and sends an unlock report for the current bike and order.
     * Both traces can fire on the same call.
     */
    protected void reportUnlockStatus() {
        if (BikeApollo.getFeature(BikeKeepAliveQueryApolloFeature.class).allow()) {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE_polling");
        } else {
            HTWOrderService.startOrderService(context, "android.intent.action.KEEP_ALIVE");
        }

        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(GlobalContext.getContext());
        boolean isBleEnabled = EasyBle.isBluetoothEnabled();
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // The order id is stored before the request and removed only on success, so a leftover
        // entry marks an order whose report did not get through.
        storageService.put("key_network_available_order", BikeOrderManager.getInstance().getOrderId());
        if (!isNetworkAvailable) {
            BikeTrace.trackBuilder("bike_bluetooth_callback_openlock")
                    .put("type", 3).send();
        }
        if (!isBleEnabled) {
            BikeTrace.trackBuilder("bike_bluetooth_callback_openlock")
                    .put("type", 2).send();
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);

        UnlockReportReq req = new UnlockReportReq();
        // Like queryRidingInfo, the city id comes from the current location and not from the
        // order.
        req.cityId = mapService.getLocationInfo().cityId;
        req.bikeId = BikeOrderManager.getInstance().getBikeId();
        req.orderId = BikeOrderManager.getInstance().getOrderId();
        HttpManager.getInstance().request(req, new HttpCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                storageService.remove("key_network_available_order");
                BikeTrace.Bluetooth.trackBleResult("bike_assist_report_succeed", 0);
                // After a successful report it looks up the lock; a failed lookup is ignored.
                HTWBleLockManager.getInstance().findLock(new HTWLockGetter.LockFoundCallback() {
                    @Override
                    public void onSucceed(HTWLock lock) {
                        // The report went through, so the lock's own unlock upload is stopped when
                        // the order's lock asks for it.
                        if (HTWBizUtil.needCancelUnlockUpload()) {
                            lock.stopUnlockUpload(null);
                        }
                    }

                    @Override
                    public void onFail(BleResponse bleResponse) {

                    }
                });
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                BikeTrace.trackBuilder("bike_assistant_report_fail").send();
                // On failure recovery waits for the network, so the report can be retried.
                BikeOrderManager.getInstance().observeNetworkToBeginRecover(context);
            }
        });
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUnlockingPanelUpdated() {
        // Analysis event for the unlocking panel, tagged with business type 1 like getBizType.
        AnalysisUtil.trace("bicy_p_unlocking_sw").add("business_type", 1).send(context);
    }

    @Override
    protected void onFreeChargePanelUpdated() {
        // Analysis event for the free-charge panel, which runs after each free-charge update,
        // including refreshes for paid states.
        AnalysisUtil.trace("bicy_p_unlock_sw").add("business_type", 1).send(context);
    }
}
