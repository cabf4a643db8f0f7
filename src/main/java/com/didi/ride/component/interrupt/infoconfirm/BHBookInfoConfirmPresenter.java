/*
 * Drives a vehicle booking confirmation. onAdd reads the vehicle id from the bundle and subscribes
 * to the booking result of a RideBookViewModel obtained for the host. A confirm click shows a
 * loading indicator and asks that view model to book the vehicle. The observer then hides the
 * loading, reports a trace event with the outcome and the current vehicle's data, and either shows
 * a success toast and routes to the booking success page or shows an error toast. onAdd must run
 * before onConfirmClick, because viewModel is assigned there.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelGenerator;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookVehicleResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.sdk.util.ToastHelper;

/**
 * 单车确认界面的展示
 */
public class BHBookInfoConfirmPresenter extends AbsBHInfoConfirmPresenter {

    private RideBookViewModel viewModel;
    private String vehicleId;

    public BHBookInfoConfirmPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // A missing key yields an empty id, which makes onConfirmClick return without booking.
        vehicleId = bundle.getString("key_vehicle_id", "");
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = ViewModelGenerator.getViewModel(getHost(), RideBookViewModel.class);
        viewModel.getBookResult().observe(getHost(), new Observer<Result2<BookVehicleResult>>() {
            @Override
            public void onChanged(@Nullable Result2<BookVehicleResult> result) {
                // A null emission is ignored, so any loading indicator stays visible.
                if (result == null) {
                    return;
                }
                hideLoading();
                if (result.isSuccess()) {
                    RideTrace.EventBuilder builder =
                            RideTrace.createEvent("ride_reserve_searchResult_confirm_result").addParam("result", 1);
                    appendVehicleInfo(builder).report();
                    ToastHelper.showPositive(context, R.string.ride_book_success);
                    RideRouter.toBookSuccessPage(getBusinessContext());
                } else {
                    RideTrace.EventBuilder builder =
                            RideTrace.createEvent("ride_reserve_searchResult_confirm_result").addParam("result", 0)
                                    .addParam("reason", result.code);
                    appendVehicleInfo(builder).report();
                    // Uses the generic retry text when the server sent no message, and the server
                    // message otherwise.
                    if (TextUtils.isEmpty(result.message)) {
                        ToastHelper.showNegative(context, R.string.ride_book_fail_please_try_again);
                    } else {
                        ToastHelper.showNegativeText(context, result.message);
                    }
                }
            }
        });
    }

    @Override
    public void onConfirmClick() {
        // With no vehicle id, nothing happens: no loading indicator and no request.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        showLoading(R.string.ride_vehicle_booking);
        viewModel.bookVehicle(context, vehicleId);
    }

    @Override
    public void onPriceDetailClick() {

    }

    @Override
    public void onSecondaryClick() {

    }

    private RideTrace.EventBuilder appendVehicleInfo(RideTrace.EventBuilder builder) {
        // The current vehicle may be null, and then the event is reported without endurance and
        // num.
        RideNearbyVehiclePosInfo curVehicle = viewModel.getCurrentVehicle().getValue();
        if (curVehicle != null) {
            builder.addParam("endurance", curVehicle.endurance)
                    .addParam("num", curVehicle.vehicleId);
        }
        return builder;
    }
}
