/*
 * Drives the unlock panel for one ride order. On creation it restores the panel from the current
 * order's ride state. It then reacts to order updates and unlock results published by an unlock
 * view model. Order changes switch the panel between unlocking, success and failure, or route on
 * to payment pages, and a failed unlock can open a repair web page tagged with a stage taken from
 * the ride state. Two flags set by the unlock-result observer feed later calls: succeeded goes
 * into the exit trace in onBackPressed, and unlocked decides the Bluetooth release in onDestroy.
 */
package com.didi.ride.component.unlockpanel;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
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
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.TimeUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.timing.ElapsedTimer;
import com.didi.ride.biz.viewmodel.RideUnlockFragmentViewModel;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.apollo.sdk.Apollo;

public class HTUnlockPanelPresenter extends AbsUnlockPanelPresenter {

    /**
     * Set once a successful unlock result arrives; reported as "succeed" when the user backs out.
     */
    private boolean succeeded;
    /**
     * Also set on a successful unlock result; onDestroy passes its negation to the Bluetooth
     * release.
     */
    private boolean unlocked;
    /**
     * Snapshot of the last handled order, used to skip emissions whose ride state, preFinishStatus
     * and payStatus have not changed.
     */
    private HTOrder lastOrder;
    private HTWUnLockViewModel unlockViewModel;
    private BusinessContext businessContext;

    public HTUnlockPanelPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order service is stopped first; the Riding branch below starts it again with an
        // action chosen by remote config.
        HTWOrderService.stopService(context);
        unlockViewModel = ViewModelHelper.getViewModel(getFragment(), HTWUnLockViewModel.class);
        // Start mark for the click_time value computed in onBackPressed.
        unlockViewModel.startTime = TimeUtils.elapsedRealtime();
        final HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Restores the panel for an order already in progress; other ride states and a null
            // order leave the panel untouched here.
            switch (order.getRideState()) {
                case Unlocking:
                    Trace.ActionTrace.send("bike_locking_tab_sw");
                    onUnlocking(false);
                    // Re-issues the Bluetooth unlock, whose result reaches the unlock-result
                    // observer through the view model.
                    BluetoothController.getInstance().unlock(context.getApplicationContext(), unlockViewModel);
                    break;
                case Riding:
                    Trace.ActionTrace.send("bike_lock_tab_sw");
                    onUnlockSuccess(false);
                    schedulePolling();
                    if (ApolloFeatureLoader.loadFeature(BtCloseOrderQueryConfig.class).isEnabled()) {
                        HTWOrderService.startService(context, "android.intent.action.KEEP_ALIVE_polling");
                    } else {
                        HTWOrderService.startService(context, "android.intent.action.KEEP_ALIVE");
                    }
                    break;
                case Timeout:
                    Trace.ActionTrace.send("bike_unlock_tab_sw");
                    onUnlockFail(false);
                    break;
            }
        }
        observeUnlockState();
        // The report listener opens the repair page; the toggle decides whether the failure
        // layout's fault entry is shown as well.
        mView.setReportListener(this::onScanClick, isElementFault());
    }

    private void onScanClick(View v) {
        reportUnlockFailure();
    }

    @Override
    protected boolean isElementFault() {
        // Remote toggle; when it allows, setReportListener also shows the fault report entry on
        // the failure layout.
        return Apollo.getToggle("app_bike_unlock_fail_repair").allow();
    }

    private void reportUnlockFailure() {
        final HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Stage sent in the repair URL: 1 while unlocking, 2 while riding, 5 after timeout,
            // and 0 for any other state.
            int stage = 0;
            switch (order.getRideState()) {
                case Unlocking:
                    stage = 1;
                    Trace.ActionTrace.send("bike_locking_tab_ck");
                    break;
                case Riding:
                    stage = 2;
                    Trace.ActionTrace.send("bike_lock_tab_ck");
                    break;
                case Timeout:
                    stage = 5;
                    Trace.ActionTrace.send("bike_unlock_tab_ck");
                    break;
            }
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = HtwUrls.buildRepairUrl(order.bikeId, order.getOrderIdString(), "broken", stage);
            params.showRefresh = false;
            params.showClose = false;
            // The web page is immersive only when the app environment is the independent app.
            params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
            RideNavigator.open(context, params);
        }
        // Runs even when there is no current order, in which case no page opens.
        traceRepairCheck();
    }

    private void observeUnlockState() {
        unlockViewModel.getOrderLiveData().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleOrder((HTOrder) o);
            }

            public void handleOrder(final HTOrder order) {
                // A null emission is reported with the fragment's lifecycle state and then
                // ignored, so lastOrder is not updated.
                if (order == null) {
                    Trace.create("bike_live_data_receive_null").put("position", "on_unlock_present")
                            .put("fragment_status", String.valueOf(getLifecycleOwner() != null ? getLifecycleOwner().getLifecycle().getCurrentState() : null))
                            .report();
                    return;
                }
                // Updates for any order other than the current one are dropped.
                if (order.orderId != OrderManager.getInstance().getCurrentOrderId()) {
                    return;
                }
                // A preFinishStatus of 1 routes away before the change check, so lastOrder is not
                // updated either.
                if (order.preFinishStatus == 1) {
                    RideRouter.openOnService(
                            getPageContext(), null, 6);
                    return;
                }
                // Only a change in ride state, preFinishStatus or payStatus triggers UI work. For
                // example, a second Riding emission with equal statuses is skipped, so the success
                // panel and polling are not redone.
                if (lastOrder == null || lastOrder.getRideState() != order.getRideState()
                        || lastOrder.preFinishStatus != order.preFinishStatus
                        || lastOrder.payStatus != order.payStatus) {
                    switch (order.getRideState()) {
                        case Riding:
                            onUnlockSuccess(false);
                            // Secondary and tertiary close ways additionally post true to the
                            // fragment view model's unlock data.
                            if (order.isCloseWaySecondary() || order.isCloseWayTertiary()) {
                                ViewModelHelper.getViewModel(getFragment(), RideUnlockFragmentViewModel.class)
                                        .getUnlockFragmentData().postValue(true);
                            }
                            schedulePolling();
                            break;
                        case Timeout:
                            onUnlockFail(false);
                            BluetoothController.getInstance().stopLastTask();
                            Trace.ActionTrace.send("bike_unlock_tab_sw");
                            Trace.ActionTrace.send("bike_unlock_remote_timeout");
                            publish("htw_order_status_change");
                            publish("event_info_window_hide", "tag_marker_start_view");
                            // Timeout ends order handling for this panel: the order observer is
                            // removed, so later order emissions are not seen.
                            if (getLifecycleOwner() != null) {
                                unlockViewModel.getOrderLiveData().removeObservers(getLifecycleOwner());
                            }
                            break;
                        case Paid:
                        case Pay:
                        case PayClose:
                            publish("htw_order_status_change");
                            // Routing waits for the trade id; on failure nothing is routed.
                            OrderManager.getInstance().fetchOutTradeId(
                                    order.orderId, new OrderManager.TradeIdCallback() {
                                        @Override
                                        public void onSuccess(String tradeId) {
                                            // The callback may arrive after the fragment is
                                            // detached, so routing happens only while it is still
                                            // added.
                                            if (getFragment() != null && getFragment().isAdded()) {
                                                RideRouter.getInstance().routeHtOrder(getPageContext(),
                                                        getBusinessContext(), order, null, 6);
                                            }
                                        }

                                        @Override
                                        public void onFail(int errNo, String errMsg) {
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
                try {
                    // If cloning throws, lastOrder keeps the previous snapshot, and the next
                    // emission is compared against it.
                    lastOrder = order.cloneOrder();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });
        unlockViewModel.getUnlockResultLiveData().bindObserver(getLifecycleOwner(),
                new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleUnlockResult((Result2) o);
                    }

                    public void handleUnlockResult(Result2 result) {
                        // Success sets both flags and a low-battery failure returns to the root
                        // page; other failures do nothing here.
                        if (result == null) return;
                        if (result.isSuccess()) {
                            unlocked = true;
                            Trace.ActionTrace.send("bike_lock_tab_sw");
                            succeeded = true;
                        } else if (result.code == LockException.lowBattery.code) {
                            RideRouter.goBackRoot(getPageContext());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes true when no successful unlock was seen during this panel's life.
        BluetoothController.getInstance().releaseIfNotKeepalive(!unlocked);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        Trace.TraceBuilder builder = Trace.startWithOrder("bike_locking_tab_exit").put("succeed", String.valueOf(succeeded)).put("back_press", backType.name());
        if (unlockViewModel != null) {
            // Milliseconds from onCreate to the back press; omitted if the view model was never
            // fetched.
            builder.put("click_time", String.valueOf((TimeUtils.elapsedRealtime() - unlockViewModel.startTime)));
        }
        builder.report();
        final HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            State state = order.getRideState();
            // With the config on, the back key during unlocking returns true without reaching the
            // superclass; other back types and states fall through.
            if (ApolloFeatureLoader.loadFeature(BackNoResponseConfig.class).isEnabled() && backType == IPresenter.BackType.BackKey && state == State.Unlocking) {
                return true;
            }
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected void traceEvent(String eventId) {
        // Reports the event with common and order parameters, the mapped entry source and the
        // timer's seconds mark.
        RideTrace.createEvent(eventId)
                .addCommonParams()
                .addOrderParams()
                .put("source", mapUnlockSource(getFromType()))
                .put("time", ElapsedTimer.getInstance().getSecondMark())
                .report();
    }
}
