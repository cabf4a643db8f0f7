/*
 * Confirm-booking button for the vehicle id passed in key_vehicle_id. A click asks
 * RideBookViewModel to book that vehicle. The book-result observer dismisses the loading state,
 * sends a trace with the outcome, and on success shows a toast and opens the booking page; on
 * failure it shows an error toast.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.ComponentContext;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingQuota;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;

public class RideBookInfoConfirmButtonPresenter extends AbsRideOneButtonPresenter {

    private RideBookViewModel bookViewModel;
    private String vehicleId;

    public RideBookInfoConfirmButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Only a positive label is given, so the view hides its negative button.
        view.setButtonTexts(context.getString(R.string.ride_confirm_book), null);
        // Defaults to an empty string, so a missing id turns onPositiveClick into a no-op.
        vehicleId = arguments.getString("key_vehicle_id", "");

        // onPositiveClick and appendVehicleInfo use bookViewModel, which is assigned only inside
        // observeBookResult, so readArguments must run before any click.
        observeBookResult();
    }


    @Override
    public void onNegativeClick() {
        //nothing
    }

    private void observeBookResult() {
        bookViewModel = ViewModelHelper.getViewModel(getFragment(), RideBookViewModel.class);
        // getFragment() is the lifecycle owner, so the LiveData stops delivering once that
        // fragment's lifecycle ends.
        bookViewModel.getBookResult().observe(getFragment(), new Observer<Result2<BookingQuota>>() {
            @Override
            public void onChanged(Result2<BookingQuota> result) {
                onResult(result);
            }

            public void onResult(Result2<BookingQuota> result) {

                // A null result returns before dismissLoading, so the loading state stays up.
                if (result == null) {
                    return;
                }
                dismissLoading();
                if (result.isSuccess()) {
                    // Trace result is 1 on success. On failure it is 0, and the server code is
                    // added as reason.
                    RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("ride_reserve_searchResult_confirm_result")
                            .putInt("result", 1);

                    appendVehicleInfo(eventBuilder).send();
                    ToastHelper.showShortSuccess(context, R.string.ride_book_success);
                    RideRouter.openBooking((ComponentContext) getHost(), (BusinessContext) null, (Bundle) null);

                } else {
                    RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("ride_reserve_searchResult_confirm_result")
                            .putInt("result", 0)
                            .putInt("reason", result.code);

                    appendVehicleInfo(eventBuilder).send();
                    // Falls back to the generic retry text when the server sends no message.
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
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        showToastById(R.string.ride_vehicle_booking);
        // The result arrives through the getBookResult observer registered in observeBookResult.
        bookViewModel.bookVehicle(context, vehicleId);
    }

    private RideTrace.EventBuilder appendVehicleInfo(RideTrace.EventBuilder eventBuilder) {
        // Vehicle details come from the view model's nearby-vehicle LiveData, not from vehicleId.
        // They are left out of the event when that value is null.
        RideNearbyVehiclePosInfo vehiclePosInfo = bookViewModel.getNearbyVehiclePosInfo().getValue();
        if (vehiclePosInfo != null) {
            eventBuilder.putInt("endurance", vehiclePosInfo.endurance)
                    .putString("num", vehiclePosInfo.vehicleId);
        }
        return eventBuilder;
    }
}
