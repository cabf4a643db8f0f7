/*
 * Runs the end-of-ride payment page for the current order. When the page is added, an order
 * already in the Paid state goes straight to the end-service page. Otherwise it sets up observers:
 * one loads the order detail, one reacts to repair status from the park-activities view model, and
 * one maps the first end-service status to a single view action. Messages published under
 * "end_service" switch between the pay page and the prepay container, and after a successful
 * payment open the end-service page. The subscription made in onAdd is removed in onRemove.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.endservice.HTWParkActivitiesViewModel;
import com.didi.bike.htw.biz.endservice.OrderDetailViewModel;
import com.didi.bike.htw.bluetooth.HTWOrderService;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderRepairStatusResp;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.sdk.app.BusinessContext;

public class DidiHTPaymentPresenter extends BasePaymentPresenter {

    private BusinessContext businessContext;
    private HTWParkActivitiesViewModel endServiceViewModel;
    /**
     * Set after the order observer sends its first repair-status query, so later order updates in
     * the Pay state do not query again; reportOrderEnd does not check it.
     */
    private boolean repairRequested;
    /**
     * Latches on the first end-service status and is never reset, so each presenter acts on one
     * status only.
     */
    private boolean endServiceHandled;

    /**
     * This constructor leaves businessContext null.
     */
    public DidiHTPaymentPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public DidiHTPaymentPresenter(BusinessContext businessContext, Context context, Bundle bundle) {
        super(context, bundle);
        this.businessContext = businessContext;
    }

    @Override
    protected void onAdd(Bundle params) {
        super.onAdd(params);

        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        // A paid order returns here, before the view model, the observers and the event
        // subscription are set up.
        if (order != null && order.getRideState() == State.Paid) {
            RideRouter.getInstance().setBizType("bike");
            RideRouter.openEndService(getPageContext());
            return;
        }

        // Fetched before the observers below, because every one of them reads it.
        endServiceViewModel = ViewModelHelper.getViewModel(getHostFragment(), HTWParkActivitiesViewModel.class);

        subscribe("end_service", eventListener);

        // With no current order, no detail is loaded, so the Pay-state repair query in this
        // observer never runs.
        if (order != null) {
            OrderDetailViewModel orderDetailViewModel = ViewModelHelper
                    .getViewModel(getHostFragment(), OrderDetailViewModel.class);
            orderDetailViewModel.getOrderLiveData()
                    .addObserver(getLifecycleOwner(), new Observer<HTOrder>() {
                        @Override
                        public void onChanged(HTOrder order) {
                            if (order == null) {
                                return;
                            }

                            // In the Pay state the repair status is queried at most once; any
                            // other state asks the view model to check state again on each update.
                            if (order.getRideState() == State.Pay) {
                                if (!repairRequested) {
                                    endServiceViewModel
                                            .queryRepairStatus2(order);
                                    repairRequested = true;
                                }
                            } else {
                                endServiceViewModel.checkState2();
                            }
                        }
                    });

            // Starts the load whose results reach the order observer registered above.
            orderDetailViewModel.loadOrder(order.orderId, false);
        }

        endServiceViewModel.getEndServiceStatus().addObserver(getLifecycleOwner(), new Observer<HTWParkActivitiesViewModel.EndServiceStatus>() {
            @Override
            public void onChanged(HTWParkActivitiesViewModel.EndServiceStatus status) {
                // params is the bundle given to onAdd, so the flags the page was opened with
                // decide the branch taken.
                handleEndServiceStatus(params, status);
            }
        });

        // 订单处于修理中或已修好时通知视图
        endServiceViewModel.getRepairStatus()
                .addObserver(getLifecycleOwner(), new Observer<RideOrderRepairStatusResp>() {
                    @Override
                    public void onChanged(RideOrderRepairStatusResp resp) {
                        // A null response, or any other repair state, leaves the view unchanged.
                        if (resp != null && resp.repairIngOrOk()) {
                            view.showRepairLoading();
                        }
                    }
                });

        // Reached only when the order was not already Paid.
        HTWOrderService.stopService(context);

    }

    /**
     * Dispatches on the message string and ignores the key; any other message does nothing.
     */
    private BaseEventPublisher.OnEventListener<String> eventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String msg) {
            if (TextUtils.equals("event_goto_pay", msg)) {
                // 去支付页面
                view.showPayPage();
            } else if (TextUtils.equals("event_goto_pay_entrance",
                    msg)) {
                view.showPrepayContainer();
            } else if (TextUtils.equals("event_goto_pay_success",
                    msg)) {
                // On success, the trace is sent first, then the page routes to end service, then
                // the dispatch fee held by the order manager is reset.
                RideTrace.createEvent("qj_didi_order_pay_success_sw").send();
                RideRouter.getInstance().setBizType("bike");
                RideRouter.openEndService(getPageContext());
                OrderManager.getInstance().resetDispatchFee();
            }
        }
    };

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // The back press counts as consumed exactly when openOrderByHistory returns true for this
        // page's bundle.
        return HtwHelper.openOrderByHistory(getBusinessContext(), bundle);
    }

    /**
     * Queries the repair status every time it is called; it returns when there is no current
     * order.
     */
    protected void reportOrderEnd() {
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        endServiceViewModel.queryRepairStatus2(order);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("end_service", eventListener);
    }

    private void handleEndServiceStatus(Bundle params,
                                        HTWParkActivitiesViewModel.EndServiceStatus status) {
        if (endServiceHandled) {
            return;
        }
        endServiceHandled = true;

        // Read once so that the branch below and the trace at the end report the same value.
        final int verifyResult = endServiceViewModel.getVerifyResult();

        // Specific statuses are checked before the history flag, so a PAYED status still opens end
        // service even when the page came from history.
        if (status == HTWParkActivitiesViewModel.EndServiceStatus.PAYED) {
            RideRouter.openEndService(getPageContext());
        } else if (status == HTWParkActivitiesViewModel.EndServiceStatus.DISPATCH_FEE_REDUCTION_UNPAY) {
            view.showDispatchFee();
        } else if (status == HTWParkActivitiesViewModel.EndServiceStatus.DISPATCH_FEE_UNPAY) {
            // For example, with "key_is_goto_pay" true the pay page opens; when it is false or the
            // bundle is null, the prepay container shows and the electronic-fence web page opens.
            boolean toPay = false;
            if (params != null) {
                toPay = params.getBoolean("key_is_goto_pay");
            }
            if (toPay) {
                view.showPayPage();
            } else {
                view.showPrepayContainer();
                String url = HtwUrls.buildElectronicFenceUrl(context);
                HtwUrls.openWebPage(context, url, "");
            }
        } else if (status == HTWParkActivitiesViewModel.EndServiceStatus.REPAIR_VERIFYING_UNPAY) {
            // Only a verify result of 1 opens the repair page; for every value the prepay
            // container is shown afterwards.
            if (verifyResult == 1) {
                String url = endServiceViewModel.getRepairUrl(true);
                OpenH5Utils.openH5Url(context, url);
            }
            view.showPrepayContainer();
        } else if ((params != null && params.getBoolean("flag_from_history"))
                || status == HTWParkActivitiesViewModel.EndServiceStatus.PAY_CLOSE) {
            view.showPrepayContainer();
        } else {
            view.showPayPage();
        }

        // Sent for every handled status, including PAYED.
        RideTrace.createEvent("qj_didi_tripend_sw")
                .addParam("type", verifyResult).send();
    }
}
