/*
 * Drives the end-of-trip payment screen for an ebike order. When the presenter is added and the
 * order is already Paid, it exits to the host at once. Otherwise it shows the pay page or the
 * prepay container and subscribes to "end_service" messages. It also observes the order detail
 * view model, which can show or hide the left title, exit once paid, or show a single
 * booking-timeout dialog. The titleHidden flag is shared between setLeftTitleVisible and
 * onBackPressed.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.TripEndBackButtonConfig;
import com.didi.bike.ebike.biz.order.OrderDetailViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.BookingTextConfig;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class DidiBHPaymentPresenter extends BasePaymentPresenter {
    /**
     * True only after setLeftTitleVisible has hidden the left title; while true, onBackPressed
     * consumes back presses.
     */
    private boolean titleHidden;
    /**
     * The observer fires on each order update, so this flag limits the timeout trace and dialog to
     * once per presenter.
     */
    private boolean timeoutNoticeShown = false;

    /**
     * Maps each known message to a view change or exit; any other message is ignored. Subscribed
     * in onAdd and unsubscribed in onRemove.
     */
    private BaseEventPublisher.OnEventListener<String> eventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String message) {
            if (TextUtils.equals("event_goto_pay", message)) {
                view.showPayPage();
            } else if (TextUtils.equals("event_goto_pay_entrance", message)) {
                view.showPrepayContainer();
            } else if (TextUtils.equals("event_goto_pay_success", message)) {
                RideTrace.create("qj_didi_order_pay_success_sw").report();
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.getInstance().exitToHost(getBusinessContext(), null);

                // Status stays 0 when the config is missing or disabled.
                TripEndBackButtonConfig config = ApolloFeatureLoader.loadFeature(TripEndBackButtonConfig.class);
                int status = 0;
                if (config != null && config.isEnabled()) {
                    status = config.getConfigValue("status", 0);
                }
                // For example, a special return place with status 1 gives type 1 and any other
                // status gives 2. Elsewhere, status 1 or 2 gives 3 and anything else gives 4.
                int type = 1;
                if (BHOrderManager.getInstance().isSpecialReturnPlace()) {
                    if (status == 1) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                } else {
                    if (status == 1 || status == 2) {
                        type = 3;
                    } else {
                        type = 4;
                    }
                }
                EbikeTrace.create("ebike_p_orderPayed_sw").add("type", type).report(context);
            } else if (TextUtils.equals("event_evaluate_operating_close", message)) {
                view.showPrepayContainer();
            } else if (TextUtils.equals("event_show_end_service_left_title", message)) {
                setLeftTitleVisible(true);
            } else if (TextUtils.equals("event_hide_end_service_left_title", message)) {
                setLeftTitleVisible(false);
            }
        }
    };
    private BusinessContext businessContext;


    public DidiBHPaymentPresenter(BusinessContext businessContext, Context context, Bundle args) {
        super(context, args);
        this.businessContext = businessContext;
    }


    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        BHOrder bhOrder = BHOrderManager.getInstance().getOrder();
        // A Paid order leaves here before the listener is subscribed or the order is observed, so
        // no page is shown.
        if (bhOrder.getState() == BHState.Paid) {
            RideRouter.getInstance().setBizType("ebike");
            RideRouter.getInstance().exitToHost(getBusinessContext(), null);
            return;
        }
        showInitialPage();
        this.subscribe("end_service", eventListener);

        // The view model is taken from the host, and the observer is tied to this presenter's
        // lifecycle owner.
        OrderDetailViewModel orderDetailViewModel = ViewModelHelper.getViewModel(getHost(), OrderDetailViewModel.class);
        orderDetailViewModel.getOrder().observe(this.getLifecycleOwner(), new Observer<BHOrder>() {
            @Override
            public void onChanged(BHOrder order) {
                // A missing or closed order always brings the left title back.
                if (order == null || order.getState() == BHState.Closed) {
                    setLeftTitleVisible(true);
                    return;
                }
                if(order.getState() == BHState.Paid){
                    RideRouter.getInstance().exitToHost(getBusinessContext(), null);
                } else {
                    setLeftTitleVisible(false);
                    if (order.bookTimeout) {
                        if (!timeoutNoticeShown) {
                            //上报预约超时弹窗曝光
                            RideTrace.trace("ride_pay_overtimeNotice_sw");
                            timeoutNoticeShown = true;
                            showBookTimeoutDialog();
                        }
                    }
                }
            }
        });
        // Starts the load whose results reach the observer above.
        orderDetailViewModel.loadOrder(BHOrderManager.getInstance().getOrderId());
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        this.unsubscribe("end_service", eventListener);
    }


    /**
     * Showing always succeeds. Hiding depends on the config status: 1 always hides, and 2 hides
     * only away from a special return place. Otherwise nothing changes, and titleHidden keeps its
     * earlier value. For example, status 2 at a special return place leaves the title visible.
     */
    private void setLeftTitleVisible(boolean isVisible) {
        if (isVisible) {
            //标题栏展示
            this.titleHidden = false;
            view.setLeftVisible(View.VISIBLE);
        } else {
            TripEndBackButtonConfig config = ApolloFeatureLoader.loadFeature(TripEndBackButtonConfig.class);
            int status = 0;
            if (config != null && config.isEnabled()) {
                status = config.getConfigValue("status", 0);
            }
            if (status == 1 || (status == 2 && !BHOrderManager.getInstance().isSpecialReturnPlace())) {
                //标题栏隐藏
                this.titleHidden = true;
                view.setLeftVisible(View.GONE);
            }
        }
    }


    private void showInitialPage() {
        BHOrder order = BHOrderManager.getInstance().getOrder();
        // The pay page needs both the Pay state and isNeedPay; a Pay order with isNeedPay false
        // gets the prepay container.
        if (order.getState() == BHState.Pay && order.isNeedPay) {
            view.showPayPage();
        } else {
            view.showPrepayContainer();
        }
        RideTrace.create("qj_didi_tripend_sw").report();
    }

    /**
     * 预约单超时提醒
     */
    private void showBookTimeoutDialog() {
        // The message text comes from remote config. The dialog can't be cancelled by back or
        // outside touch, so only its button closes it.
        BookingTextConfig bookingTextConfig = ApolloFeatureLoader.loadFeature(BookingTextConfig.class);
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_book_timeout))
                .setMessage(bookingTextConfig.getBookTimeoutText()).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_i_know))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // Uses the same id 256 that showDialog registered, so this closes
                                // this dialog.
                                dismissDialog(256);
                            }
                        }).build()).build();
        showDialog(new FreeDialogInfo(256, dialog));
    }




    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Back is swallowed while the title is hidden; otherwise the result of HtwHelper with the
        // stored arguments bundle decides.
        return this.titleHidden || HtwHelper.openOrderByHistory(getBusinessContext(), bundle);
    }
}
