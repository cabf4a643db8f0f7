/*
 * Drives the page-2017 rule view. It fills the six rule texts from the popup style passed in the
 * bundle, with a resource fallback per field, and reacts to the two buttons. Confirm either opens
 * the book page with 2017 as origin or, when the bundle had key_book_from 1, starts a chain on
 * RideBookViewModel: query the order count, then either open the new-user search guide or book the
 * vehicle, and finally open the booking page or show a failure toast and go back. Dialog id 256 is
 * the single loading dialog, shown before each request and dismissed by each result observer.
 */
package com.didi.ride.component.bookrule.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.router.EbikeRouter;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.onecar.base.Page;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserDestinationSearchConfig;
import com.didi.ride.biz.data.book.BookingQuota;
import com.didi.ride.biz.data.book.OrderCount;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.ride.component.bookrule.info.RuleInfo;
import com.didi.ride.component.bookrule.view.BookRuleView;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;

import java.io.Serializable;

/**
 * 预约说明页规则展示
 */
public class RideBookRulePresenter extends AbsRideBookRulePresenter {

    private String vehicleId;
    /**
     * True only when the bundle has key_book_from equal to 1; it decides what confirm does.
     */
    private boolean fromBook;
    /**
     * Null when the bundle lacks a PopupWindowStyle, in which case every rule text uses its
     * resource default.
     */
    private ReadyBookResult.PopupWindowStyle popupStyle;
    private RideBookViewModel bookViewModel;

    public RideBookRulePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        RideTrace.createEvent("qj_didi_reserve_rulenotice_sw").addParam("source", 1).report();

        if (bundle != null) {
            Serializable data = bundle.getSerializable("key_popup_window_style");
            // instanceof also rejects null, so a missing or wrongly typed extra leaves popupStyle
            // null.
            if (data instanceof ReadyBookResult.PopupWindowStyle) {
                this.popupStyle = (ReadyBookResult.PopupWindowStyle) data;
            }
            if (bundle.getInt("key_book_from", 0) == 1) {
                fromBook = true;
            }
            // May be null; it is passed as-is to the search guide, the booking call and the fee
            // rules URL.
            vehicleId = bundle.getString("key_vehicle_id");
        }

        bookViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookViewModel.class);
        // 查询订单是否足够
        bookViewModel.getOrderNumber().observe(getLifecycleOwner(), new Observer<Result2<OrderCount>>() {
            @Override public void onChanged(Result2<OrderCount> result) {
                // Closes the loading dialog that onConfirm opened before calling queryOrderNumber.
                dismissDialog(256);
                if (result.isSuccess()) {
                    NewUserDestinationSearchConfig config =
                            ApolloFeatureLoader.loadFeature(NewUserDestinationSearchConfig.class);
                    // The guide opens only when hasNoOrders is true and the feature config is
                    // enabled; e.g. hasNoOrders true with the config off books the vehicle
                    // directly.
                    if (result.data.hasNoOrders() && config.isEnabled()) {
                        // 没有进行中和待支付訂單。此時需要前往新人引导页
                        Bundle bundle = new Bundle();
                        // Marks page 2014 as origin and forwards the vehicle id.
                        bundle.putInt("key_from_page_id", 2014);
                        bundle.putString("key_vehicle_id", vehicleId);
                        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                        EbikeRouter.getInstance().navigate(getPageContext(), "search_guide", bundle);
                    }
                    else {
                        // 预约车辆
                        MessageDialogInfo dialog = new MessageDialogInfo(256);
                        dialog.setMessage(context.getString(R.string.ride_vehicle_booking));
                        showDialog(dialog);
                        bookViewModel.bookVehicle(context, vehicleId);
                    }
                } else {
                    // A failed count query leaves the page after a toast, and no booking is
                    // attempted.
                    ToastHelper.showFailure(context, result.message);
                    RideRouter.goBack(getPageContext());
                }
            }
        });
        // 预约操作结果
        bookViewModel.getBookResult().observeEvent(getLifecycleOwner(), new Observer<Result2<BookingQuota>>() {
            @Override public void onChanged(Result2<BookingQuota> result) {
                dismissDialog(256);
                if (result.isSuccess()) {
                    ToastHelper.showSuccess(context, R.string.ride_book_success);
                    Bundle bundle = new Bundle();
                    // Forwards the incoming key_from and defaults to ride when the bundle or the
                    // key is missing; the outer field is named explicitly because the local bundle
                    // shadows it.
                    bundle.putString("key_from", RideBookRulePresenter.this.bundle != null
                            ? RideBookRulePresenter.this.bundle.getString("key_from", "ride") : "ride");
                    RideRouter.openBooking((Page) getHost(), (BusinessContext) null, bundle);
                }
                else {
                    // An empty server message falls back to the generic retry text.
                    if (TextUtils.isEmpty(result.message)) {
                        ToastHelper.showFailure(context, R.string.ride_book_fail_please_try_again);
                    }
                    else {
                        ToastHelper.showFailure(context, result.message);
                    }

                    RideRouter.goBack(getPageContext());
                }
            }
        });

        fillRuleContent();

        bindRuleListener();
    }

    private void fillRuleContent() {
        RuleInfo info = new RuleInfo();
        // Each of the six fields takes the style value only when it is non-empty; otherwise it
        // uses its string resource, so an empty value from the server gets the default too.
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.feeTitle)) {
            info.feeTitle = popupStyle.feeTitle;
        }
        else {
            info.feeTitle = context.getString(R.string.ride_book_rule_fee_title);
        }
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.feeContent)) {
            info.feeContent = popupStyle.feeContent;
        }
        else {
            info.feeContent = context.getString(R.string.ride_book_rule_fee_content);
        }
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.scanUnlockTitle)) {
            info.scanTitle = popupStyle.scanUnlockTitle;
        }
        else {
            info.scanTitle = context.getString(R.string.ride_book_rule_scan_title);
        }
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.scanUnlockContent)) {
            info.scanContent = popupStyle.scanUnlockContent;
        }
        else {
            info.scanContent = context.getString(R.string.ride_book_rule_scan_content);
        }
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.cancelTitle)) {
            info.cancelTitle = popupStyle.cancelTitle;
        }
        else {
            info.cancelTitle = context.getString(R.string.ride_book_rule_cancel_title);
        }
        if (popupStyle != null && !TextUtils.isEmpty(popupStyle.cancelContent)) {
            info.cancelContent = popupStyle.cancelContent;
        }
        else {
            info.cancelContent = context.getString(R.string.ride_book_rule_cancel_content);
        }

        // The view must already be set by this point, and page 2017 is the only page for which
        // RideBookRuleComponent creates one.
        view.setRuleInfo(info);
    }

    private void bindRuleListener() {
        view.setListener(new BookRuleView.RuleActionListener() {
            @Override public void onConfirm() {
                if (fromBook) {
                    // 查询订单准备预约
                    MessageDialogInfo dialog = new MessageDialogInfo(256);
                    dialog.setMessage(context.getString(R.string.ride_loading));
                    showDialog(dialog);
                    // The result arrives in the getOrderNumber observer registered in onAdd, which
                    // runs the rest of the chain.
                    bookViewModel.queryOrderNumber();
                }
                else {
                    Bundle bundle = new Bundle();
                    // Marks page 2017 as origin; when RideBookBookRulePresenter sees this origin
                    // it skips its automatic rule popup.
                    bundle.putInt("key_from_page_id", 2017);
                    RideRouter.openBookPage(getPageContext(), bundle);
                }
            }

            @Override public void onDetail() {
                RideTrace.createEvent("qj_didi_reserve_rulenotice_ck").addParam("button", 1).addParam("source", 1).report();
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // Builds the fee rules URL from the vehicle id, an empty second argument and 3.
                params.url = EbikeUrls.valuationRulesUrl(vehicleId, "", 3);
                params.showRefresh = false;
                RideNavigator.openWebPage(context, params);
            }
        });
    }

}
