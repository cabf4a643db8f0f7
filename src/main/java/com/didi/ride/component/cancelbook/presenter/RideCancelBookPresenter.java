/*
 * Drives the booking-cancel panel. Booking view-model data decides whether the panel is visible,
 * what text it shows and how a cancel attempt ends. Order-status polling sends the user on to
 * payment or order routing once the order reaches a payment or closed state. A confirm tap hides
 * the panel, shows a progress dialog and asks the view model to cancel. A successful result
 * re-queries the order status, which in turn drives navigation.
 */
package com.didi.ride.component.cancelbook.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.checkout.CheckoutHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.data.book.CancelBookResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.biz.viewmodel.RideOrderStatusViewModel;
import com.didi.ride.component.cancelbook.view.CancelBookView;
import com.didi.ride.dimina.DiminaService;
import com.didi.sdk.util.ToastHelper;

public class RideCancelBookPresenter extends AbsRideCancelBookPresenter {

    /**
     * Set in observeViewModels, so it is null until onLoad has run; the confirm listener depends
     * on it.
     */
    private RideBookingViewModel bookingViewModel;
    /**
     * Also set in observeViewModels. onRemove calls into it, so the presenter must have loaded
     * before it is removed.
     */
    private RideOrderStatusViewModel orderStatusViewModel;

    public RideCancelBookPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Observers must run first because bindViewListener's confirm callback uses
        // bookingViewModel, which is assigned here.
        observeViewModels();
        bindViewListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Stops the polling started in observeViewModels so it does not continue after the
        // component is gone.
        orderStatusViewModel.stopOrderStatusPolling();
    }

    private void observeViewModels() {
        bookingViewModel = ViewModelHelper.getViewModel(getHostFragment(), RideBookingViewModel.class);
        bookingViewModel.getBookingCancelable().observe(getHostFragment(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean cancelable) {
                // A null value counts as not cancelable, so the panel stays hidden until the view
                // model explicitly posts true.
                if(cancelable != null && cancelable){
                    mView.show();
                }else {
                    mView.hide();
                }
            }
        });
        bookingViewModel.getCancelBookResult().observe(getHostFragment(), new Observer<Result2<CancelBookResult>>() {
            @Override
            public void onChanged(@Nullable Result2<CancelBookResult> result) {
                if(result == null){
                    return;
                }

                // Closes the progress dialog that onConfirm opened through showMessage, whether
                // the cancel succeeded or failed.
                dismissDialog(512);

                if(result.isSuccess()){
                    RideTrace.createEvent("ride_reserving_cancel_confirm_result")
                            .putInt("result", 1)
                            .send();

                    ToastHelper.showSuccess(mContext, R.string.ride_book_cancel_success);
                    // Forces a fresh status query. If the order is now Pay, Paid or Closed, the
                    // order-status observer stops polling and navigates.
                    orderStatusViewModel.queryOrderStatus(mContext, true);
                }else {
                    RideTrace.createEvent("ride_reserving_cancel_confirm_result")
                            .putInt("result", 0)
                            .putInt("reason", result.code)
                            .send();

                    // Uses the server's message when one is present, otherwise a local generic
                    // retry message.
                    if (TextUtils.isEmpty(result.message)) {
                        ToastHelper.showError(mContext, R.string.ride_book_cancel_fail_please_try_again);
                    } else {
                        ToastHelper.showError(mContext, result.message);
                    }
                }
            }
        });
        bookingViewModel.getBookingInfo().observe(getHostFragment(), new Observer<BookingInfoResult>() {
            @Override
            public void onChanged(@Nullable BookingInfoResult bookingInfoResult) {
                if(bookingInfoResult == null){
                    return;
                }

                if(bookingInfoResult.cancelContentV2 != null){
                    // Writes the fallback title back into the result object, with the city's
                    // booking time limit turned into a string and inserted into the default text.
                    if(TextUtils.isEmpty(bookingInfoResult.cancelContentV2.cancelTitle)){
                        // 接口未返回标题时，使用客户端默认文案
                        bookingInfoResult.cancelContentV2.cancelTitle = mContext.getString(R.string.ride_cancel_book_default_titile,
                                "" + CityConfigManager.getInstance().getBookTimeLimit(mContext));
                    }
                     mView.setTitleAndContent(bookingInfoResult.cancelContentV2.cancelTitle,
                             bookingInfoResult.cancelContentV2.cancelContent);
                }
            }
        });

        orderStatusViewModel = ViewModelHelper.getViewModel(getHostFragment(), RideOrderStatusViewModel.class);
        orderStatusViewModel.getOrderStatusData().observe(getHostFragment(), new Observer<BHState>() {
            @Override
            public void onChanged(@Nullable BHState orderStatus) {
                // Any other state, including null, keeps polling running. For example, Paid stops
                // polling and calls navigateAfterPayment once.
                if(orderStatus == BHState.Pay || orderStatus == BHState.Paid || orderStatus == BHState.Closed){
                    orderStatusViewModel.stopOrderStatusPolling();
                    navigateAfterPayment();
                }
            }
        });
        // Polling starts only after the status observer is registered, so its first result is
        // seen.
        orderStatusViewModel.startOrderStatusPolling(mContext);
    }

    private void bindViewListener() {
        mView.setListener(new CancelBookView.CancelBookListener() {
            @Override
            public void onConfirm() {
                RideTrace.track("ride_reserving_cancel_confirm_ck");
                // Hides the panel before the progress dialog appears; the result observer later
                // only dismisses the dialog and does not show the panel again.
                mView.hide();
                showMessage(R.string.ride_cancel_book_ing);
                bookingViewModel.cancelBooking(mContext);
            }

            @Override
            public void onScan() {
                RideTrace.createEvent("ride_scan_ck")
                        .putInt("page", 3)
                        .send();

                // The panel is hidden before opening the QR scanner page, and it stays hidden
                // until the cancelable value is posted again.
                mView.hide();

                RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");
            }
        });
    }

    private void navigateAfterPayment() {
        // When the DiminaService is available, the ebike order is routed with no payment
        // parameters and the flow then exits to the host. Otherwise checkout runs first and passes
        // its pay parameters into the route.
        if(AmmoxServiceManager.getInstance().getService(DiminaService.class).isAvailable()){
            BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
            RideRouter.getInstance().routeEbikeOrder(getPageContext(), getBusinessContext(), bhOrder, null, 0);
            RideRouter.getInstance().exitToHost(getBusinessContext(), null);
        }else {
            CheckoutHelper.getInstance().checkAndPay(mContext, new CheckoutHelper.CheckoutCallback() {

                @Override
                public void onPayParam(Bundle param) {
                    BHOrder bhOrder = RideOrderManager.getInstance().getEbikeOrder();
                    // Routes with the payment bundle returned by checkout, on the same order
                    // manager instance as the other branch.
                    RideRouter.getInstance().routeEbikeOrder(getPageContext(), getBusinessContext(), bhOrder, param, 0);
                }

                @Override
                public void onError(String message) {
                    ToastHelper.showError(mContext, message);
                }

                @Override
                public void onNoPayNeeded() {
                }
            }, false);
        }
    }
}
