/*
 * Book-now button that runs in two steps. A click records the nearby vehicle and asks
 * RideBookViewModel for the user's order count. When that arrives, a user with no orders and the
 * search-guide feature enabled is sent to the "search_guide" page; anyone else has the vehicle
 * booked at once. A second observer handles the booking result with traces, toasts, and opening
 * the booking page on success.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.router.EbikeRouter;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.onecar.base.ComponentContext;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserDestinationSearchConfig;
import com.didi.ride.biz.data.book.BookingQuota;
import com.didi.ride.biz.data.book.OrderCount;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;

public class RideBookOneButtonPresenter extends AbsRideOneButtonPresenter {

    private RideBookViewModel bookViewModel;
    /**
     * Used only to add the walking distance to trace events.
     */
    private WalkNaviViewModel walkNaviViewModel;
    /**
     * Set in onPositiveClick and read later by the order-count observer, both to book and to
     * forward to the search guide page.
     */
    private String vehicleId;

    public RideBookOneButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        view.setButtonTexts(context.getString(R.string.ride_book_now), null);
        observeViewModels();
    }

    @Override
    public void onNegativeClick() {
        //do nothing
    }

    private void observeViewModels() {
        walkNaviViewModel = ViewModelHelper.getViewModel(getFragment(), WalkNaviViewModel.class);
        bookViewModel = ViewModelHelper.getViewModel(getFragment(), RideBookViewModel.class);
        bookViewModel.getOrderNumber().observe(getFragment(), new Observer<Result2<OrderCount>>() {
            @Override
            public void onChanged(Result2<OrderCount> result) {
                onResult(result);
            }

            public void onResult(Result2<OrderCount> result) {
                if (result == null) {
                    return;
                }
                // Closes the dialog registered under id 256 before branching. Null results return
                // earlier and leave it open.
                dismissDialog(256);
                if (result.isSuccess()) {
                    RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("ride_reserve_confirm_ck")
                            .putInt("userType", result.data.hasNoOrders() ? 0 : 1);

                    appendRideInfo(eventBuilder).send();
                    NewUserDestinationSearchConfig disableFeature = ApolloFeatureLoader.loadFeature(NewUserDestinationSearchConfig.class);
                    // Both conditions must hold to divert to the guide. Otherwise booking starts
                    // straight away and its outcome goes to the getBookResult observer.
                    if (result.data.hasNoOrders() && disableFeature.isEnabled() ) {
                        eventBuilder = RideTrace.createEvent("qj_didi_reserve_confirm_result_sw")
                                .putInt("result", 2);

                        appendRideInfo(eventBuilder).send();
                        Bundle bundle = new Bundle();
                        // OneButtonFactory compares key_from_page_id with 2014 to choose
                        // RideBookInfoConfirmButtonPresenter, and that presenter reads its vehicle
                        // from key_vehicle_id.
                        bundle.putInt("key_from_page_id", 2014);
                        bundle.putString("key_vehicle_id", vehicleId);
                        EbikeRouter.getInstance().startPage(getPageContext(), "search_guide", bundle);
                    } else {
                        showToastById(R.string.ride_vehicle_booking);
                        bookViewModel.bookVehicle(context, vehicleId);
                    }

                } else {
                    // Order-count failures show result.message as is, with no fallback text.
                    ToastHelper.showShortError(context, result.message);
                }
            }
        });

        bookViewModel.getBookResult().observe(getFragment(), new Observer<Result2<BookingQuota>>() {
            @Override
            public void onChanged(Result2<BookingQuota> result) {
                onResult(result);
            }

            public void onResult(Result2<BookingQuota> result) {
                if (result == null) {
                    return;
                }
                // Same dialog id as the order-count observer, so whichever of the two results
                // arrives closes it.
                dismissDialog(256);
                if (result.isSuccess()) {
                    // Trace result is 1 on success and 0 on failure. Failures also carry the
                    // server code as reason, and the guide branch above uses 2.
                    RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("qj_didi_reserve_confirm_result_sw")
                            .putInt("result", 1);

                    appendRideInfo(eventBuilder).send();
                    ToastHelper.showShortSuccess(context, R.string.ride_book_success);
                    RideRouter.openBooking((ComponentContext) getHost(), (BusinessContext) null, (Bundle) null);

                } else {
                    RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("qj_didi_reserve_confirm_result_sw")
                            .putInt("result", 0)
                            .putInt("reason", result.code);
                    appendRideInfo(eventBuilder).send();
                    if (TextUtils.isEmpty(result.message)) {
                        ToastHelper.showShortError(context, R.string.ride_book_fail_please_try_again);
                    } else {
                        ToastHelper.showShortError(context, result.message);
                    }
                }
            }
        });
    }

    @Override
    public void onPositiveClick() {
        RideNearbyVehiclePosInfo vehiclePosInfo = bookViewModel.getNearbyVehiclePosInfo().getValue();
        // Without nearby vehicle info the click does nothing: no toast and no query.
        if (vehiclePosInfo == null) {
            return;
        }
        showToastById(R.string.ride_loading);
        // Must be stored before queryOrderNumber, because the order-count observer uses it once
        // the count arrives.
        vehicleId = vehiclePosInfo.vehicleId;
        bookViewModel.queryOrderNumber();
    }


    private RideTrace.EventBuilder appendRideInfo(RideTrace.EventBuilder eventBuilder) {
        // Each part is optional. Distance is added only when a route is known, and endurance and
        // num only when vehicle info exists.
        WalkNaviState walkNaviState = walkNaviViewModel.getRouteLiveData().getValue();
        if (walkNaviState != null) {
            eventBuilder.putDouble("distance", walkNaviState.distance);
        }

        RideNearbyVehiclePosInfo vehiclePosInfo = bookViewModel.getNearbyVehiclePosInfo().getValue();

        if (vehiclePosInfo != null) {
            eventBuilder.putInt("endurance", vehiclePosInfo.endurance)
                    .putString("num", vehiclePosInfo.vehicleId);
        }
        return eventBuilder;
    }
}
