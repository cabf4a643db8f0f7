/*
 * Drives the unlock panel for an order held as an HTOrder by following order updates from
 * HTWUnLockViewModel. When added, it stops HTWOrderService and restores the panel from the current
 * order's ride state. It then observes the order and unlock result LiveData. Updates for other
 * orders are dropped, and a pre-finish status of 1 opens the on-service page. Otherwise a change
 * in ride state, pre-finish status or pay status drives the panel, the Timeout cleanup or routing
 * to the order page. A clone of each handled order is kept to detect the next change, and a
 * successful unlock result sets the flags read by onRemove and onBackPressed.
 */
package com.didi.ride.en.component.unlockpanel;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.htw.biz.config.BackNoResponseConfig;
import com.didi.bike.htw.biz.config.BtCloseOrderQueryConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.htw.data.result.Result2;
import com.didi.bike.utils.TimeUtils;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.viewmodel.RideUnlockFragmentViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.ride.component.unlockpanel.RidePanelModel;

public class HTUnlockPanelPresenter extends AbsUnlockPanelPresenter {

    private BusinessContext businessContext;
    private HTWUnLockViewModel htwUnlockViewModel;
    /**
     * isUnlocked and hasUnlockedOnce are set together on a successful unlock result and never
     * reset here.
     */
    private boolean isUnlocked;
    private boolean hasUnlockedOnce;
    /**
     * Clone of the last order handled by the order observer, used to skip updates whose ride
     * state, pre-finish status and pay status are all unchanged; it is null until then, so the
     * first matching update always passes the check.
     */
    private HTOrder lastOrder;

    public HTUnlockPanelPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Resets the panel model after the base setup.
        panelModel = new RidePanelModel();
        // The order service is stopped on entry, and only the Riding branch below starts it again.
        HTWOrderService.stopService(mContext);
        htwUnlockViewModel = ViewModelHelper.getViewModel(getHost(), HTWUnLockViewModel.class);
        // Anchors the click_time reported from onBackPressed.
        htwUnlockViewModel.startTime = TimeUtils.elapsedRealtime();

        // 处理服务状态同步
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Unlocking shows the unlocking panel and starts the Bluetooth unlock with the
            // application context and the view model, Timeout shows failure, and Riding shows
            // success, requests riding info and restarts the order service; any other state leaves
            // the panel untouched, and each branch sends its own action trace first.
            switch (order.getRideState()) {
                case Unlocking:
                    Trace.ActionTrace.send("bike_locking_tab_sw");
                    startUnlocking(false);
                    BluetoothController.getInstance().unlock(mContext.getApplicationContext(), htwUnlockViewModel);
                    break;
                case Timeout:
                    Trace.ActionTrace.send("bike_unlock_tab_sw");
                    onUnlockFail(false);
                    break;
                case Riding:
                    Trace.ActionTrace.send("bike_lock_tab_sw");
                    onUnlockSuccess(false);
                    requestRidingInfo();
                    // The feature flag picks the service action: the polling keep-alive action
                    // when enabled, the plain keep-alive action otherwise.
                    if (ApolloFeatureLoader.loadFeature(BtCloseOrderQueryConfig.class).isEnabled()) {
                        HTWOrderService.startService(mContext, "android.intent.action.KEEP_ALIVE_polling");
                    } else {
                        HTWOrderService.startService(mContext, "android.intent.action.KEEP_ALIVE");
                    }
                    break;
            }
        }
        // Observers are registered after the state sync above, so the synced panel is in place
        // before any update is handled.
        observeOrderState();
    }


    private void observeOrderState() {

        htwUnlockViewModel.getOrderLiveData().observe(getLifecycleOwner(), new androidx.lifecycle.Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder order) {
                // A null order is traced with the owner's lifecycle state, or null without an
                // owner, and otherwise ignored.
                if (order == null) {
                    Trace.create("bike_live_data_receive_null")
                            .put("position", "on_unlock_present")
                            .put("fragment_status", String.valueOf(getLifecycleOwner() != null ? getLifecycleOwner().getLifecycle().getCurrentState() : null))
                            .report();
                    return;
                }

                // Updates for any order other than the current one return before lastOrder is
                // updated.
                if (order.orderId != OrderManager.getInstance().getCurrentOrderId()) {
                    return;
                }

                // Pre-finish status 1 routes to the on-service page with 6 and returns before the
                // change check, so lastOrder keeps its old value.
                if (order.preFinishStatus == 1) {
                    RideRouter.openOnService(getPageContext(), null, 6);
                    return;
                }

                // Example: an Unlocking order followed by Riding passes, while a second Riding
                // update with the same pre-finish and pay status is skipped, so onUnlockSuccess
                // and requestRidingInfo run again only when one of those three fields changes.
                if (lastOrder == null || lastOrder.getRideState() != order.getRideState()
                        || lastOrder.preFinishStatus != order.preFinishStatus
                        || lastOrder.payStatus != order.payStatus) {
                    switch (order.getRideState()) {
                        case Riding:
                            onUnlockSuccess(false);
                            // For a secondary or tertiary close way, true is also posted to the
                            // unlock fragment view model.
                            if (order.isCloseWayTertiary() || order.isCloseWaySecondary()) {
                                RideUnlockFragmentViewModel rideUnlockFragmentViewModel =
                                        ViewModelHelper.getViewModel(getHost(), RideUnlockFragmentViewModel.class);
                                rideUnlockFragmentViewModel.getUnlockFragmentData().postValue(true);
                            }
                            requestRidingInfo();
                            break;
                        case Timeout:
                            onUnlockFail(false);
                            // 蓝牙停止
                            BluetoothController.getInstance().stopLastTask();
                            // After showing failure, the Bluetooth task is stopped, traces are
                            // sent, and the status change and marker hide events are published.
                            Trace.ActionTrace.send("bike_unlock_tab_sw");
                            Trace.ActionTrace.send("bike_unlock_remote_timeout");
                            publishEvent("htw_order_status_change");
                            publishEvent("event_info_window_hide", "tag_marker_start_view");
                            // 清除 observers
                            if (getLifecycleOwner() != null) {
                                // Removes every order data observer bound to this lifecycle owner,
                                // so no later order update reaches this presenter; skipped when
                                // there is no owner.
                                htwUnlockViewModel.getOrderLiveData().removeObservers(getLifecycleOwner());
                            }
                            break;
                        // All three pay states publish the status change and fetch the out-trade
                        // id; the order page opens with this order only after that succeeds and
                        // only while the host is still added.
                        case Pay:
                        case PayClose:
                        case Paid:
                            publishEvent("htw_order_status_change");
                            OrderManager.getInstance().fetchOutTradeId(order.orderId,
                                    new OrderManager.TradeIdCallback() {
                                        @Override
                                        public void onSuccess(String outTradeId) {
                                            if (getHost() != null && getHost().isAdded()) {
                                                RideRouter.getInstance().routeHtOrder(getPageContext(), getBusinessContext(), order, null, 6);
                                            }
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {

                                        }
                                    });
                            break;
                    }
                }

                try {
                    // If cloning throws, lastOrder keeps its previous value and the next update is
                    // compared against that.
                    lastOrder = order.cloneOrder();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });

        htwUnlockViewModel.getUnlockResultLiveData().observe(getLifecycleOwner(), new androidx.lifecycle.Observer<Result2>() {
            @Override
            public void onChanged(Result2 voidResult2) {
                if (voidResult2 == null) {
                    return;
                }
                // A low battery failure code sends the user back to the root page; other failure
                // codes are ignored here.
                if (voidResult2.isSuccess()) {
                    isUnlocked = true;
                    Trace.ActionTrace.send("bike_lock_tab_sw");
                    hasUnlockedOnce = true;
                } else if (voidResult2.code == LockException.lowBattery.code) {
                    RideRouter.goBackRoot(getPageContext());
                }
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Passes true when no successful unlock result was seen and false after one.
        BluetoothController.getInstance().releaseIfNotKeepalive(!isUnlocked);
    }

    /**
     * Always reports the exit trace with the succeed flag, the back type and, when the view model
     * exists, the time since startTime. It returns true to consume the press only when the
     * BackNoResponse feature is on, the type is BackKey and the current order is Unlocking; every
     * other case falls through to the base handling.
     */
    @Override
    protected boolean onBackPressed(BackType backType) {
        Trace.TraceBuilder builder = Trace.startWithOrder("bike_locking_tab_exit")
                .put("succeed", String.valueOf(hasUnlockedOnce))
                .put("back_press", backType.name());
        if (htwUnlockViewModel != null) {
            builder.put("click_time", String.valueOf(TimeUtils.elapsedRealtime() - htwUnlockViewModel.startTime));
        }
        builder.report();
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            State state = order.getRideState();
            if (ApolloFeatureLoader.loadFeature(BackNoResponseConfig.class).isEnabled()
                    && backType == BackType.BackKey && state == State.Unlocking) {
                return true;
            }
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected void trackEvent(String type) {
        // Adds bike and common attributes, the source mapped from the from type, and the second
        // mark recorded by startUnlocking.
        RideTrace.createEvent(type).addBikeAttrs().addCommonAttrs().addParam("source", mapBizType(getFromType()))
                .addParam("time", ElapsedTimer.getInstance().getSecondMark())
                .report();
    }

    @Override
    protected int getBizType() {
        return 1;
    }
}
